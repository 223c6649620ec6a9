/*
 * Adapts one AppViewModel to a single-argument Kotlin callback, with an integer code fixed at
 * construction that picks which static helper receives the view model and the cast argument.
 */
package com.tellevel.rallenor.ui.appui;

import com.tellevel.rallenor.ui.core.components.nav_drawer.NavDrawerItem;
import com.tellevel.mobile.logging.SuperProperties;

import kotlin.jvm.functions.Function1;

public final class AppViewModelHandler implements Function1 {
    public final int action;
    public final AppViewModel viewModel;

    public AppViewModelHandler(AppViewModel appViewModel, int i) {
        this.action = i;
        this.viewModel = appViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Code 0 expects a NavDrawerItem; every other code, not just 1, casts to
        // SuperProperties.Editor, so an argument of the wrong type throws ClassCastException.
        switch (this.action) {
            case 0:
                return AppUiKt$AppUi$15.onNavDrawerItemSelected(this.viewModel, (NavDrawerItem) obj);
            default:
                return AppViewModel$onAuthFlowCompleted$1.putAgency(this.viewModel, (SuperProperties.Editor) obj);
        }
    }
}
