/*
 * Handles navigation events for the assign-device and scan-card screens through one Function1 that
 * captures an AuthMode and a NavGraph. The event is cast to the navigation type of the screen that
 * kind selects and passed on together with both captured values.
 */
package app.ui.lambdas;

import com.tellevel.rallenor.ui.assigndevice.assigndevice.AssignDeviceScreenKt;
import com.tellevel.rallenor.ui.assigndevice.assigndevice.models.AssignDeviceNavigation;
import com.tellevel.rallenor.ui.core.models.AuthMode;
import com.tellevel.rallenor.ui.navigation.NavGraph;
import com.tellevel.rallenor.ui.scancard.ScanCardScreenKt;
import com.tellevel.rallenor.ui.scancard.models.ScanCardNavigation;

import kotlin.jvm.functions.Function1;

public final class DeviceScanNavigationAction implements Function1 {

    // 0 handles assign-device navigation, anything else scan-card navigation
    public final int kind;
    public final AuthMode authMode;
    public final NavGraph navGraph;

    /**
     * The argument order picks the kind: passing the auth mode first gives kind 1, the scan-card
     * branch.
     */
    public DeviceScanNavigationAction(AuthMode authMode, NavGraph navGraph) {
        this.kind = 1;
        this.authMode = authMode;
        this.navGraph = navGraph;
    }

    /**
     * Passing the nav graph first gives kind 0, the assign-device branch.
     */
    public DeviceScanNavigationAction(NavGraph navGraph, AuthMode authMode) {
        this.kind = 0;
        this.navGraph = navGraph;
        this.authMode = authMode;
    }

    @Override
    public final Object invoke(Object p1) {
        int kind = this.kind;
        if (kind == 0) {
            AssignDeviceNavigation navigation = (AssignDeviceNavigation) p1;
            return AssignDeviceScreenKt.handleAssignDeviceNavigation(navGraph, authMode, navigation);
        }
        ScanCardNavigation navigation = (ScanCardNavigation) p1;
        // The scan-card handler takes the auth mode before the graph, which is the reverse of the
        // assign-device call's order.
        return ScanCardScreenKt.handleScanCardNavigation(authMode, navGraph, navigation);
    }
}
