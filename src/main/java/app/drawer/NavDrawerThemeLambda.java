/*
 * Holds one content function and a changed value. When invoked with a Composer and a boxed int, it
 * routes them to one of three functions, chosen by the variant fixed at construction. Variants 0
 * and 1 go to the log-out and exit-settings button functions in NavDrawerKt. Every other value
 * goes to the theme function in ThemeKt.
 */
package app.drawer;

import androidx.compose.runtime.Composer;

import com.tellevel.rallenor.ui.core.components.nav_drawer.NavDrawerKt;
import com.tellevel.rallenor.ui.core.theme.ThemeKt;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class NavDrawerThemeLambda implements Function2 {
    public final int variant;
    public final Function content;
    public final int changed;

    public NavDrawerThemeLambda(Function function, int changed, int variant) {
        this.variant = variant;
        this.content = function;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object intArg) {
        int intValue = ((Integer) intArg).intValue();
        int variant = this.variant;
        int changed = this.changed;
        Function function = this.content;
        Composer composer = (Composer) composerArg;
        // The cast of content depends on variant: 0 and 1 need a Function0, and any other value
        // needs a Function2. A mismatch only throws ClassCastException here, not when the object
        // is constructed.
        switch (variant) {
            case 0:
                return NavDrawerKt.logOutButtonScopeUpdate((Function0) function, changed, composer, intValue);
            case 1:
                return NavDrawerKt.exitSettingsButtonScopeUpdate((Function0) function, changed, composer, intValue);
            default:
                return ThemeKt.reinvokeAxonRalleNorTheme((Function2) function, changed, composer, intValue);
        }
    }
}
