/*
 * Replays a toast composable with its stored ToastState, action and changed value. invoke unboxes
 * the int argument, casts the first argument to Composer, and sends them all to one of three
 * ToastKt functions picked by variant. Variant 0 calls restartToast, 1 calls restartToastCopy, and
 * any other value calls restartToastLater. All three take the same argument list, so the branches
 * differ only in their target.
 */
package app.toasts;

import androidx.compose.runtime.Composer;

import com.tellevel.rallenor.ui.core.components.toasts.ToastKt;
import com.tellevel.rallenor.ui.core.components.toasts.ToastState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ToastStateLambda implements Function2 {
    public final int variant;
    public final int changed;
    public final Function0 action;
    public final ToastState state;

    /**
     * variant is taken last but stored first. It is the only field that changes which call is
     * made.
     */
    public ToastStateLambda(ToastState toastState, Function0 action, int changed, int variant) {
        this.variant = variant;
        this.state = toastState;
        this.action = action;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object intArg) {
        int intValue = ((Integer) intArg).intValue();
        int variant = this.variant;
        int changed = this.changed;
        Function0 action = this.action;
        ToastState toastState = this.state;
        Composer composer = (Composer) composerArg;
        switch (variant) {
            case 0:
                return ToastKt.restartToast(toastState, action, changed, composer, intValue);
            case 1:
                return ToastKt.restartToastCopy(toastState, action, changed, composer, intValue);
            default:
                return ToastKt.restartToastLater(toastState, action, changed, composer, intValue);
        }
    }
}
