/*
 * Serves as one Function1 navigation callback for three screens. It keeps a NavGraph and a kind,
 * and each invoke casts its argument to the chosen screen's navigation type and hands it, with the
 * graph, to that screen's handleNavigation function, returning whatever that function returns.
 */
package app.routing;

import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.AssignDeviceResultScreenKt;
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.models.AssignDeviceResultNavigation;
import com.tellevel.rallenor.ui.assignrfidcard.assigncard.AssignCardScreenKt;
import com.tellevel.rallenor.ui.assignrfidcard.assigncard.models.AssignCardNavigation;
import com.tellevel.rallenor.ui.assignrfidcard.selectuser.SelectUserScreenKt;
import com.tellevel.rallenor.ui.assignrfidcard.selectuser.models.SelectUserNavigation;
import com.tellevel.rallenor.ui.navigation.NavGraph;

import kotlin.jvm.functions.Function1;

public final class NavGraphRouteLambda implements Function1 {

    // selects which screen's navigation handler is called
    public final int kind;
    /**
     * This same graph is passed unchanged to every handler.
     */
    public final NavGraph navGraph;

    public NavGraphRouteLambda(NavGraph navGraph, int kind) {
        this.kind = kind;
        this.navGraph = navGraph;
    }

    @Override
    public final Object invoke(Object p1) {
        int kind = this.kind;
        NavGraph navGraph = this.navGraph;
        if (kind == 0) {
            AssignDeviceResultNavigation navigation = (AssignDeviceResultNavigation) p1;
            return AssignDeviceResultScreenKt.handleNavigation(navGraph, navigation);
        }
        if (kind == 1) {
            AssignCardNavigation navigation = (AssignCardNavigation) p1;
            return AssignCardScreenKt.handleNavigation(navGraph, navigation);
        }
        // Every kind other than 0 or 1 falls through to the select-user handler, so kind 2 and
        // kind 7 both route here, and the argument must then be a SelectUserNavigation.
        SelectUserNavigation navigation = (SelectUserNavigation) p1;
        return SelectUserScreenKt.handleNavigation(navGraph, navigation);
    }
}
