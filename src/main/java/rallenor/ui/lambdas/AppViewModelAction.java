/*
 * Wraps one AppViewModel action as a no-argument Kotlin Function0. The selector fixed at
 * construction picks which static AppUiKt method receives the stored view model. Selectors 0 to 8
 * each name one method, and any other value calls dismissLogInDialog.
 */
package rallenor.ui.lambdas;

import com.tellevel.rallenor.ui.appui.AppUiKt;
import com.tellevel.rallenor.ui.appui.AppViewModel;

import kotlin.jvm.functions.Function0;

public final class AppViewModelAction implements Function0 {
	/**
	 * Shared by all ten cases, which differ only in the method they call.
	 */
	public final AppViewModel viewModel;
	public final int selector;

	public AppViewModelAction(AppViewModel viewModel, int selector) {
		this.selector = selector;
		this.viewModel = viewModel;
	}

	@Override
	public final Object invoke() {
		return switch (selector) {
			case 0 -> AppUiKt.onLogOutConfirmed(viewModel);
			case 1 -> AppUiKt.dismissLogOutDialog(viewModel);
			case 2 -> AppUiKt.onExitSettingsConfirmed(viewModel);
			case 3 -> AppUiKt.dismissCloseAppDialog(viewModel);
			case 4 -> AppUiKt.onCloseAppConfirmed(viewModel);
			case 5 -> AppUiKt.onReauthorizeConfirmed(viewModel);
			case 6 -> AppUiKt.onBackPressed(viewModel);
			case 7 -> AppUiKt.dismissExitSettingsDialog(viewModel);
			case 8 -> AppUiKt.onLogInConfirmed(viewModel);
			default -> AppUiKt.dismissLogInDialog(viewModel);
		};
	}
}
