/*
 * Captures the ten arguments of a navigation-drawer composable call and replays them later. The
 * constructor stores them in final fields. invoke, given a Composer and a boxed int, passes all
 * ten in a fixed order to NavDrawerKt.navDrawerScopeUpdate, followed by the Composer and the
 * unboxed int, and returns that result. No field changes after construction, so every invocation
 * forwards the same captured values.
 */
package app.drawer;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.tellevel.rallenor.ui.core.components.nav_drawer.NavDrawerItem;
import com.tellevel.rallenor.ui.core.components.nav_drawer.NavDrawerKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class NavDrawerContentLambda implements Function2 {
    public final NavDrawerItem item;
    public final Function1 onItem;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final Function0 thirdAction;
    public final Modifier modifier;
    public final List items;
    public final int changed;
    public final int defaults;
    public final boolean flag;

    /**
     * Parameters arrive in the same order that invoke forwards them. A new parameter must go at
     * the matching position in both places, or values will land in the wrong slots.
     */
    public NavDrawerContentLambda(List items, NavDrawerItem item, Function0 firstAction, Function1 onItem, Function0 secondAction, Function0 thirdAction, boolean flag, Modifier modifier, int changed, int defaults) {
        this.items = items;
        this.item = item;
        this.firstAction = firstAction;
        this.onItem = onItem;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
        this.flag = flag;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object intArg) {
        List items = this.items;
        NavDrawerItem item = this.item;
        Function0 firstAction = this.firstAction;
        Function1 onItem = this.onItem;
        Function0 secondAction = this.secondAction;
        Function0 thirdAction = this.thirdAction;
        boolean flag = this.flag;
        Modifier modifier = this.modifier;
        int changed = this.changed;
        int defaults = this.defaults;
        // The first argument must be a Composer and the second an Integer. Any other type throws
        // ClassCastException, and a null second argument throws NullPointerException on unboxing.
        return NavDrawerKt.navDrawerScopeUpdate(items, item, firstAction, onItem, secondAction, thirdAction, flag, modifier, changed, defaults, (Composer) composerArg, ((Integer) intArg).intValue());
    }
}
