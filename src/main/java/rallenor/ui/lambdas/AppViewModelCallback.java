/*
 * Wraps a one-argument AppViewModel callback as a Kotlin Function1. invoke passes the stored view
 * model and its argument, cast to the type the chosen method takes, to one static method. Selector
 * 0 expects an ActivityResult, 1 a List, 2 a KLoggingEventBuilder, and any other value a
 * Throwable.
 */
package rallenor.ui.lambdas;

import androidx.activity.result.ActivityResult;

import com.tellevel.rallenor.ui.appui.AppUiKt;
import com.tellevel.rallenor.ui.appui.AppViewModel;

import io.github.oshai.kotlinlogging.KLoggingEventBuilder;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class AppViewModelCallback implements Function1 {
	public final AppViewModel viewModel;
	public final int selector;

	public AppViewModelCallback(AppViewModel viewModel, int selector) {
		this.selector = selector;
		this.viewModel = viewModel;
	}

	@Override
	public final Object invoke(Object arg0) {
		return switch (selector) {
			case 0 -> AppUiKt.onAuthActivityResult(viewModel, (ActivityResult) arg0);
			case 1 -> AppViewModel.availableDevicesSuccessHandler(viewModel, (List) arg0);
			case 2 -> AppViewModel.loginFailedLog(viewModel, (KLoggingEventBuilder) arg0);
			default -> AppViewModel.availableDevicesFailureHandler(viewModel, (Throwable) arg0);
		};
	}
}
