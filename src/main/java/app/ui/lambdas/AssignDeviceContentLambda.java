/*
 * Restarts one of two screen composables from a Function2 that receives a Composer and an Integer.
 * Kind 0 recomposes the assign-device screen and any other kind recomposes the assign-device
 * result screen. Both calls get the same captured auth mode, network status, nav graph, view model
 * and two int values, plus the caller's Composer and int. The only difference between the branches
 * is the class the view model is expected to have.
 */
package app.ui.lambdas;

import androidx.compose.runtime.Composer;
import androidx.lifecycle.ViewModel;

import com.tellevel.rallenor.data.model.NetworkStatus;
import com.tellevel.rallenor.ui.assigndevice.assigndevice.AssignDeviceScreenKt;
import com.tellevel.rallenor.ui.assigndevice.assigndevice.AssignDeviceViewModel;
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.AssignDeviceResultScreenKt;
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.AssignDeviceResultViewModel;
import com.tellevel.rallenor.ui.core.models.AuthMode;
import com.tellevel.rallenor.ui.navigation.NavGraph;

import kotlin.jvm.functions.Function2;

public final class AssignDeviceContentLambda implements Function2 {

    // 0 recomposes the assign-device screen, anything else the result screen
    public final int kind;
    public final AuthMode authMode;
    public final NetworkStatus networkStatus;
    public final NavGraph navGraph;
    /**
     * Stored as the common ViewModel supertype. invoke casts it to AssignDeviceViewModel for kind
     * 0 and to AssignDeviceResultViewModel otherwise, and a mismatch throws ClassCastException.
     */
    public final ViewModel viewModel;
    /**
     * Both captured ints are forwarded as they are, changed before changed2, ahead of the
     * Composer.
     */
    public final int changed;
    public final int changed2;

    public AssignDeviceContentLambda(AuthMode authMode, NetworkStatus networkStatus, NavGraph navGraph, ViewModel viewModel, int changed, int changed2, int kind) {
        this.kind = kind;
        this.authMode = authMode;
        this.networkStatus = networkStatus;
        this.navGraph = navGraph;
        this.viewModel = viewModel;
        this.changed = changed;
        this.changed2 = changed2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        // Each branch unboxes p2 on its own, so a null p2 throws NullPointerException whichever
        // kind is set.
        if (kind == 0) {
            Composer composer = (Composer) p1;
            int intValue = (Integer) p2;
            return AssignDeviceScreenKt.invokeAssignDeviceScreen(
                authMode,
                networkStatus,
                navGraph,
                (AssignDeviceViewModel) viewModel,
                changed,
                changed2,
                composer,
                intValue
            );
        }

        Composer composer2 = (Composer) p1;
        int intValue2 = (Integer) p2;
        return AssignDeviceResultScreenKt.recomposeScreen(
            authMode,
            networkStatus,
            navGraph,
            (AssignDeviceResultViewModel) viewModel,
            changed,
            changed2,
            composer2,
            intValue2
        );
    }
}
