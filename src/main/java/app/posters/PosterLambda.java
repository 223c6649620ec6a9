/*
 * Stores one argument, a changed value, a defaults mask and a variant. On invoke it passes them,
 * with the Composer and the unboxed int, to one of four poster or logo functions. Variants 0, 1
 * and 2 pick the no-available-devices, offline and scanner-disconnected posters, each taking value
 * as a String. Any other variant picks the logo function in AxonLogoKt, which takes value as a
 * Modifier.
 */
package app.posters;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.tellevel.rallenor.ui.core.components.icons.AxonLogoKt;
import com.tellevel.rallenor.ui.core.components.posters.NoAvailableDevicesErrorPosterKt;
import com.tellevel.rallenor.ui.core.components.posters.OfflineErrorPosterKt;
import com.tellevel.rallenor.ui.core.components.posters.ScannerDisconnectedErrorPosterKt;

import kotlin.jvm.functions.Function2;

public final class PosterLambda implements Function2 {
    public final int variant;
    /**
     * Shared slot whose type follows variant: a String for 0 to 2 and a Modifier otherwise. The
     * cast happens only in invoke.
     */
    public final Object value;
    public final int changed;
    public final int defaults;

    public PosterLambda(Object value, int changed, int defaults, int variant) {
        this.variant = variant;
        this.value = value;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object intArg) {
        int intValue = ((Integer) intArg).intValue();
        int variant = this.variant;
        int defaults = this.defaults;
        int changed = this.changed;
        Object value = this.value;
        Composer composer = (Composer) composerArg;
        switch (variant) {
            case 0:
                // A null value passes the String cast, so handling of null is left to the called
                // function.
                return NoAvailableDevicesErrorPosterKt.rerunNoAvailableDevicesErrorPoster((String) value, changed, defaults, composer, intValue);
            case 1:
                return OfflineErrorPosterKt.rerunOfflineErrorPoster((String) value, changed, defaults, composer, intValue);
            case 2:
                return ScannerDisconnectedErrorPosterKt.recomposeScannerDisconnectedErrorPoster((String) value, changed, defaults, composer, intValue);
            default:
                return AxonLogoKt.recomposeAxonLogo((Modifier) value, changed, defaults, composer, intValue);
        }
    }
}
