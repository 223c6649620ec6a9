/*
 * Replays a call that needs only a changed value. invoke unboxes the int argument and passes it,
 * with the stored changed value and the Composer, onward. Variant 0 sends them to the
 * no-pooling-location poster; any other variant sends them to the orientation-lock helper in
 * UiUtilKt.
 */
package app.posters;

import androidx.compose.runtime.Composer;

import com.tellevel.rallenor.ui.core.components.posters.NoPoolingLocationSelectedPosterKt;
import com.tellevel.mobile.auth.util.UiUtilKt;

import kotlin.jvm.functions.Function2;

public final class PoolingLocationPosterLambda implements Function2 {
    public final int variant;
    public final int changed;

    public PoolingLocationPosterLambda(int changed, int variant) {
        this.variant = variant;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object intArg) {
        int intValue = ((Integer) intArg).intValue();
        int changed = this.changed;
        Composer composer = (Composer) composerArg;
        // Any variant other than 0 falls through to the orientation helper, so an unexpected value
        // does not throw here.
        switch (this.variant) {
            case 0:
                return NoPoolingLocationSelectedPosterKt.rerunNoPoolingLocationSelectedPoster(changed, composer, intValue);
            default:
                return UiUtilKt.rerunLockScreenOrientationOnPhoneScreenSize(changed, composer, intValue);
        }
    }
}
