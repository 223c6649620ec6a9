/*
 * Wraps a click action as a no-argument Function0. It captures an enabled flag and a Function1
 * callback, and on invoke passes both to the failure content's start-over or select-user sender
 * when kind is 0, or to the success content's action handler otherwise.
 */
package app.ui.content;

import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.components.AssignDeviceResultFailureContentKt;
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.components.AssignDeviceResultSuccessContentKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ResultContentLambda implements Function0 {

    // 0 handles the failure content, anything else the success content
    public final int kind;
    public final boolean enabled;
    public final Function1 callback;

    public ResultContentLambda(boolean enabled, Function1 callback, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        if (kind == 0) {
            return AssignDeviceResultFailureContentKt.sendStartOverOrSelectUserEvent(enabled, callback);
        }
        // Every kind other than 0, such as 1 or 5, reaches this success branch.
        return AssignDeviceResultSuccessContentKt.onSuccessActionClick(enabled, callback);
    }
}
