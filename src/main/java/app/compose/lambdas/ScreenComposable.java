/*
 * Re-invokes a screen or helper composable with the three arguments, changed value and default
 * mask captured at construction, adding the composer and integer flags supplied at call time.
 * Kinds 0 to 2 take a network status, a navigation graph and a screen-specific view model; kind 3
 * takes three strings; any other kind collects a flow through a callback.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.tellevel.rallenor.data.model.NetworkStatus;
import com.tellevel.rallenor.ui.assignrfidcard.assigncard.AssignCardScreenKt;
import com.tellevel.rallenor.ui.assignrfidcard.assigncard.AssignCardViewModel;
import com.tellevel.rallenor.ui.assignrfidcard.scancardresult.ScanResultScreenKt;
import com.tellevel.rallenor.ui.assignrfidcard.scancardresult.ScanResultViewModel;
import com.tellevel.rallenor.ui.assignrfidcard.selectuser.SelectUserScreenKt;
import com.tellevel.rallenor.ui.assignrfidcard.selectuser.SelectUserViewModel;
import com.tellevel.rallenor.ui.core.components.posters.ErrorPosterKt;
import com.tellevel.rallenor.ui.core.util.UiUtilsKt;
import com.tellevel.rallenor.ui.navigation.NavGraph;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.Flow;

// Restarts one of several composables with its captured arguments; kind selects which one.
public final class ScreenComposable implements Function2 {
    public final int changed;
    /**
     * This class never reads the mask; it is passed unchanged to the chosen function.
     */
    public final int defaultMask;
    public final Object firstArg;
    public final int kind;
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * Parameter order differs from field order: kind is the fifth argument, so a call such as (c,
     * a, m, b, 2, d) builds the select-user screen.
     */
    public ScreenComposable(int changed, Object firstArg, int defaultMask, Object secondArg, int kind, Object thirdArg) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.changed = changed;
        this.defaultMask = defaultMask;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        int kind = this.kind;
        Object firstArg = this.firstArg;
        Object secondArg = this.secondArg;
        Object thirdArg = this.thirdArg;
        int changed = this.changed;
        int defaultMask = this.defaultMask;
        Composer composer = (Composer)composerArg;
        // Unboxing throws NullPointerException if the second argument is null and
        // ClassCastException if it is not an Integer.
        int intValue = ((Integer)flagsArg).intValue();
        switch(kind) {
            case 0:
                return AssignCardScreenKt.recomposeAssignCardScreen((NetworkStatus)firstArg, (NavGraph)secondArg, (AssignCardViewModel)thirdArg, changed, defaultMask, composer, intValue);
            case 1:
                return ScanResultScreenKt.recomposeScanResultScreen((NetworkStatus)firstArg, (NavGraph)secondArg, (ScanResultViewModel)thirdArg, changed, defaultMask, composer, intValue);
            case 2:
                return SelectUserScreenKt.recomposeSelectUserScreen((NetworkStatus)firstArg, (NavGraph)secondArg, (SelectUserViewModel)thirdArg, changed, defaultMask, composer, intValue);
            case 3:
                return ErrorPosterKt.recomposeErrorPoster((String)firstArg, (String)secondArg, (String)thirdArg, this.changed, this.defaultMask, composer, intValue);
            default:
                // The second captured argument goes through as a plain Object; this is the only
                // case that leaves one of the three uncast.
                return UiUtilsKt.recomposeFlowCollector((Flow)firstArg, secondArg, (Function1)thirdArg, changed, defaultMask, composer, intValue);
        }
    }
}
