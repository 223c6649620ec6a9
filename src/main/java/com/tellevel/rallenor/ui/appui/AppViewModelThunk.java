/*
 * Adapts one AppViewModel to a no-argument Kotlin callback, with the integer code choosing which
 * static AppUiKt$AppUi$15 method receives it.
 */
package com.tellevel.rallenor.ui.appui;

import kotlin.jvm.functions.Function0;

public final class AppViewModelThunk implements Function0 {
    public final int action;
    public final AppViewModel viewModel;

    public AppViewModelThunk(AppViewModel appViewModel, int i) {
        this.action = i;
        this.viewModel = appViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Only codes 0 and 1 are matched; any other value, negatives included, falls through to
        // the log-out path.
        switch (action) {
            case 0:
                return AppUiKt$AppUi$15.onDrawerButtonClick(this.viewModel);
            case 1:
                return AppUiKt$AppUi$15.onExitSettingsButtonClick(this.viewModel);
            default:
                return AppUiKt$AppUi$15.onLogOutButtonClick(this.viewModel);
        }
    }
}
