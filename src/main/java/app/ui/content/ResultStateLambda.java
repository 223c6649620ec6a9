/*
 * Bundles six unrelated deferred calls into one Function0 and picks among them by kind in a
 * switch. Two captured objects, first and second, are cast to whatever the chosen case needs. The
 * cases cover retry and checkout events for the result and scan screens, three
 * kotlinx.serialization static helpers that each take a String and a serializer, and a
 * pooling-location assign-home click.
 */
package app.ui.content;

import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.components.AssignDeviceResultFailureContentKt;
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.models.AssignDeviceResultState;
import com.tellevel.rallenor.ui.assignrfidcard.scancardresult.ScanResultScreenKt;
import com.tellevel.rallenor.ui.assignrfidcard.scancardresult.models.ScanResultState;
import com.tellevel.rallenor.ui.poolinglocation.PoolingLocationScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.serialization.SealedClassSerializer;
import kotlinx.serialization.internal.EnumSerializer;
import kotlinx.serialization.internal.ObjectSerializer;

public final class ResultStateLambda implements Function0 {

    // selects which captured call invoke() makes
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Stores the arguments in the order given, for cases where first and second already hold the
     * types the case expects.
     */
    public ResultStateLambda(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Stores the callback in first and the state in second, matching cases 0 and 1, which read the
     * Function1 from first and the state from second.
     */
    public ResultStateLambda(Object state, Function1 callback, int kind) {
        this.kind = kind;
        this.second = state;
        this.first = callback;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return AssignDeviceResultFailureContentKt.sendRetryEvent((Function1) first, (AssignDeviceResultState) second);
            case 1:
                return ScanResultScreenKt.onCheckoutOrRetryEvent((ScanResultState) second, (Function1) first);
            case 2:
                return SealedClassSerializer.c((String) first, (SealedClassSerializer) second);
            case 3:
                return EnumSerializer.a((EnumSerializer) first, (String) second);
            case 4:
                return ObjectSerializer.b((String) first, (ObjectSerializer) second);
            // Kind 5, and any kind above 4 or below 0, lands here and expects a keyboard
            // controller in second and a Function1 in first.
            default:
                return PoolingLocationScreenKt.onAssignHomeClick((SoftwareKeyboardController) second, (Function1) first);
        }
    }
}
