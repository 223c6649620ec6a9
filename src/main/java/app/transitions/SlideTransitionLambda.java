/*
 * Turns an int argument into a horizontal slide offset for a stored LayoutDirection. It uses the
 * slide-in function for variant 0 and the slide-out function for any other variant.
 */
package app.transitions;

import androidx.compose.ui.unit.LayoutDirection;

import com.tellevel.rallenor.ui.core.components.transitions.SlideInHorizontallyKt;
import com.tellevel.rallenor.ui.core.components.transitions.SlideOutHorizontallyKt;

import kotlin.jvm.functions.Function1;

public final class SlideTransitionLambda implements Function1 {
    public final int variant;
    public final LayoutDirection layoutDirection;

    public SlideTransitionLambda(LayoutDirection layoutDirection, int variant) {
        this.variant = variant;
        this.layoutDirection = layoutDirection;
    }

    @Override
    public final Object invoke(Object offsetArg) {
        // The argument must be a non-null Integer. The direction is fixed at construction, so a
        // different direction needs a new instance.
        int intValue = ((Integer) offsetArg).intValue();
        LayoutDirection layoutDirection = this.layoutDirection;
        switch (this.variant) {
            case 0:
                return SlideInHorizontallyKt.horizontalSlideInOffset(layoutDirection, intValue);
            default:
                return SlideOutHorizontallyKt.horizontalSlideOutOffset(layoutDirection, intValue);
        }
    }
}
