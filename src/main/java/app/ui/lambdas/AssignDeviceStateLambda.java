/*
 * Recomposes the checkout-device screen content from a Function2 that receives a Composer and an
 * Integer. It passes the captured enabled flag, AssignDeviceState and int, calling the restart
 * variant for kind 0 and the update variant for any other kind.
 */
package app.ui.lambdas;

import androidx.compose.runtime.Composer;

import com.tellevel.rallenor.ui.assigndevice.assigndevice.AssignDeviceScreenKt;
import com.tellevel.rallenor.ui.assigndevice.assigndevice.models.AssignDeviceState;

import kotlin.jvm.functions.Function2;

public final class AssignDeviceStateLambda implements Function2 {

    // selects which screen content is recomposed
    public final int kind;
    public final boolean enabled;
    public final AssignDeviceState state;
    public final int changed;

    public AssignDeviceStateLambda(boolean enabled, AssignDeviceState state, int changed, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.state = state;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        // The cast and the unboxing happen before the branch, so a wrong Composer type or a null
        // p2 fails for every kind.
        Composer composer = (Composer) p1;
        int intValue = (Integer) p2;
        if (kind == 0) {
            return AssignDeviceScreenKt.restartCheckoutDeviceScreenContent(
                enabled,
                state,
                changed,
                composer,
                intValue
            );
        }
        return AssignDeviceScreenKt.updateCheckoutDeviceScreenContent(
            enabled,
            state,
            changed,
            composer,
            intValue
        );
    }
}
