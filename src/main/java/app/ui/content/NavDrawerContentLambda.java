/*
 * Puts three composable recomposition calls behind one Function2 that receives a Composer and an
 * Integer. Kinds 0 and 1 call the assign-device result failure or success content with the
 * captured enabled flag, result state and Function1 callback. Kind 2 calls the nav drawer item
 * update with a NavDrawerItem and a Function0. The captured values are fixed at construction and
 * reused on every invoke, while the Composer and the int come from the caller each time.
 */
package app.ui.content;

import androidx.compose.runtime.Composer;

import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.components.AssignDeviceResultFailureContentKt;
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.components.AssignDeviceResultSuccessContentKt;
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.models.AssignDeviceResultState;
import com.tellevel.rallenor.ui.core.components.nav_drawer.NavDrawerItem;
import com.tellevel.rallenor.ui.core.components.nav_drawer.NavDrawerKt;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class NavDrawerContentLambda implements Function2 {

    // 0 failure content, 1 success content, 2 nav drawer item
    public final int kind;
    /**
     * Holds either a NavDrawerItem or an AssignDeviceResultState, depending on the constructor
     * used, which is why it is typed as Object.
     */
    public final Object state;
    public final boolean enabled;
    /**
     * Typed as Function so it can hold either the Function0 or the Function1 that the chosen
     * branch casts it back to.
     */
    public final Function callback;
    public final int changed;

    /**
     * Always produces kind 2, the nav drawer branch.
     */
    public NavDrawerContentLambda(NavDrawerItem state, boolean enabled, Function0 callback, int changed) {
        this.kind = 2;
        this.state = state;
        this.enabled = enabled;
        this.callback = callback;
        this.changed = changed;
    }

    /**
     * The caller supplies kind. invoke casts state to AssignDeviceResultState for kinds 0 and 1
     * and to NavDrawerItem for any other kind, so a kind that disagrees with the stored types
     * throws ClassCastException.
     */
    public NavDrawerContentLambda(boolean enabled, AssignDeviceResultState state, Function1 callback, int changed, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.state = state;
        this.callback = callback;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        if (kind == 0) {
            Composer composer = (Composer) p1;
            // Unboxes p2, so a null here throws NullPointerException.
            int intValue = (Integer) p2;
            Function1 callback2 = (Function1) callback;
            int changed2 = changed;
            return AssignDeviceResultFailureContentKt.recomposeFailureContent(
                enabled,
                (AssignDeviceResultState) state,
                callback2,
                changed2,
                composer,
                intValue
            );
        }
        if (kind == 1) {
            Composer composer = (Composer) p1;
            int intValue = (Integer) p2;
            Function1 callback2 = (Function1) callback;
            int changed2 = changed;
            return AssignDeviceResultSuccessContentKt.recomposeSuccessContent(
                enabled,
                (AssignDeviceResultState) state,
                callback2,
                changed2,
                composer,
                intValue
            );
        }
        Composer composer = (Composer) p1;
        int intValue = (Integer) p2;
        Function0 callback2 = (Function0) callback;
        int changed2 = changed;
        return NavDrawerKt.navDrawerItemScopeUpdate(
            (NavDrawerItem) state,
            enabled,
            callback2,
            changed2,
            composer,
            intValue
        );
    }
}
