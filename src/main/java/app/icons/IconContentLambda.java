/*
 * Replays an icon composable from a stored modifier, color, description, changed value and
 * defaults mask. invoke unboxes its int argument, casts its first argument to Composer, and passes
 * everything in one fixed order. The target is ErrorIconKt.recomposeErrorIcon for variant 0 and
 * SuccessIconKt.recomposeSuccessIcon for any other variant.
 */
package app.icons;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.tellevel.rallenor.ui.core.components.icons.ErrorIconKt;
import com.tellevel.rallenor.ui.core.components.icons.SuccessIconKt;

import kotlin.jvm.functions.Function2;

public final class IconContentLambda implements Function2 {
    public final int variant;
    public final long color;
    public final int changed;
    public final int defaults;
    public final Modifier modifier;
    public final String description;

    /**
     * variant is the last constructor argument but the only one that selects the target. color is
     * carried as a raw long and passed through unchanged.
     */
    public IconContentLambda(Modifier modifier, long color, String description, int changed, int defaults, int variant) {
        this.variant = variant;
        this.modifier = modifier;
        this.color = color;
        this.description = description;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object intArg) {
        Composer composer = (Composer) composerArg;
        int intValue = ((Integer) intArg).intValue();
        int defaults = this.defaults;
        int changed = this.changed;
        String description = this.description;
        Modifier modifier = this.modifier;
        long color = this.color;
        // Only variant 0 selects the error icon. Any other value, including 1 or a negative
        // number, selects the success icon, so a third icon would need its own case before
        // default.
        switch (this.variant) {
            case 0:
                return ErrorIconKt.recomposeErrorIcon(modifier, color, description, changed, defaults, composer, intValue);
            default:
                return SuccessIconKt.recomposeSuccessIcon(modifier, color, description, changed, defaults, composer, intValue);
        }
    }
}
