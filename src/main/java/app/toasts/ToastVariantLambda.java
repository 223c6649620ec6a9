/*
 * Replays an error or success toast from a stored message, action and changed value. invoke
 * unboxes its int argument, casts its first argument to Composer, and passes everything on.
 * Variant 0 goes to ErrorToastKt.restartErrorToast, and any other value goes to
 * SuccessToastKt.restartSuccessToast.
 */
package app.toasts;

import androidx.compose.runtime.Composer;

import com.tellevel.rallenor.ui.core.components.toasts.ErrorToastKt;
import com.tellevel.rallenor.ui.core.components.toasts.SuccessToastKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ToastVariantLambda implements Function2 {
    public final int variant;
    public final String message;
    public final int changed;
    public final Function0 action;

    public ToastVariantLambda(String message, Function0 action, int changed, int variant) {
        this.variant = variant;
        this.message = message;
        this.action = action;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object intArg) {
        int intValue = ((Integer) intArg).intValue();
        int variant = this.variant;
        int changed = this.changed;
        String message = this.message;
        Function0 action = this.action;
        Composer composer = (Composer) composerArg;
        // Because default covers every non-zero variant, an unknown value takes the success path
        // rather than failing.
        switch (variant) {
            case 0:
                return ErrorToastKt.restartErrorToast(message, action, changed, composer, intValue);
            default:
                return SuccessToastKt.restartSuccessToast(message, action, changed, composer, intValue);
        }
    }
}
