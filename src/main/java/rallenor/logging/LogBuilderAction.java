/*
 * Wraps a log-building callback as a Kotlin Function1. invoke casts its argument to
 * KLoggingEventBuilder and passes it, with the flag captured at construction, to the static method
 * the selector picks. Selectors 0 to 2 each name one method, and every other value uses the
 * ScanCardViewModel one.
 */
package rallenor.logging;

import com.tellevel.rallenor.domain.use_cases.auth.AuthUseCaseImpl;
import com.tellevel.rallenor.ui.appui.AppViewModel;
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.AssignDeviceResultViewModel;
import com.tellevel.rallenor.ui.scancard.ScanCardViewModel;

import io.github.oshai.kotlinlogging.KLoggingEventBuilder;

import kotlin.jvm.functions.Function1;

public final class LogBuilderAction implements Function1 {
	public final boolean enabled;
	public final int selector;

	public LogBuilderAction(boolean enabled, int selector) {
		this.selector = selector;
		this.enabled = enabled;
	}

	@Override
	public final Object invoke(Object log) {
		// Any argument that is not a KLoggingEventBuilder throws at the cast.
		return switch (selector) {
			case 0 -> AuthUseCaseImpl.logAuthIntent(enabled, (KLoggingEventBuilder) log);
			case 1 -> AppViewModel.getAuthIntentLog(enabled, (KLoggingEventBuilder) log);
			case 2 -> AssignDeviceResultViewModel.buildScannerConnectionLog(enabled, (KLoggingEventBuilder) log);
			default -> ScanCardViewModel.logScannerConnectionChange(enabled, (KLoggingEventBuilder) log);
		};
	}
}
