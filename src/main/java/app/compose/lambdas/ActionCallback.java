/*
 * Defers a screen action until it is invoked: the stored kind picks which notify function receives
 * the stored callback, and that function's return value is passed back.
 */
package app.compose.lambdas;

import com.tellevel.rallenor.ui.assignrfidcard.assigncard.AssignCardScreenKt;
import com.tellevel.rallenor.ui.assignrfidcard.scancardresult.ScanResultScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionCallback implements Function0 {
    public final Function1 callback;
    public final int kind;

    public ActionCallback(int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Function1 callback = this.callback;
        // Kinds 0 to 3 route to the assign-card screen; any other value, such as 4 or -1, falls
        // through to the scan-result done action.
        switch (kind) {
            case 0:
                return AssignCardScreenKt.notifyAssignClicked(callback);
            case 1:
                return AssignCardScreenKt.notifyCancelClicked(callback);
            case 2:
                return AssignCardScreenKt.notifyBackClicked(callback);
            case 3:
                return AssignCardScreenKt.notifyRetryClicked(callback);
            default:
                return ScanResultScreenKt.notifyDoneClicked(callback);
        }
    }
}
