/*
 * Packs seven dialog composables into one Kotlin Function2 that takes a Composer and an Integer.
 * Two callbacks and a changed value are fixed at construction. invoke passes them, with its own
 * two arguments, to the restart method the selector picks. Selectors 0 to 5 name one dialog each,
 * and every other value uses the replace-card dialog.
 */
package rallenor.ui.dialogs;

import androidx.compose.runtime.Composer;

import com.tellevel.rallenor.ui.appui.dialogs.CloseAppDialogKt;
import com.tellevel.rallenor.ui.appui.dialogs.ExitSettingsDialogKt;
import com.tellevel.rallenor.ui.appui.dialogs.LogInDialogKt;
import com.tellevel.rallenor.ui.appui.dialogs.LogOutDialogKt;
import com.tellevel.rallenor.ui.appui.dialogs.ReauthorizeDialogKt;
import com.tellevel.rallenor.ui.assignrfidcard.dialogs.ReassignCardDialogKt;
import com.tellevel.rallenor.ui.assignrfidcard.dialogs.ReplaceCardDialogKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DialogComposable implements Function2 {
	public final Function0 onConfirm;
	public final Function0 onDismiss;
	/**
	 * Fixed at construction, unlike the changed argument that invoke receives on each call.
	 */
	public final int changed;
	public final int selector;

	public DialogComposable(
			Function0 onConfirm,
			Function0 onDismiss,
			int changed,
			int selector
	) {
		this.selector = selector;
		this.onConfirm = onConfirm;
		this.onDismiss = onDismiss;
		this.changed = changed;
	}

	@Override
	public final Object invoke(Object composer, Object changed) {
		// Inside invoke the parameter named changed hides this field, so every case reads the
		// field as this.changed and casts the parameter to Integer. A second argument that is not
		// an Integer throws ClassCastException.
		return switch (selector) {
			case 0 -> CloseAppDialogKt.restartCloseAppDialog(
					onConfirm,
					onDismiss,
					this.changed,
					(Composer) composer,
					(Integer) changed);
			case 1 -> ExitSettingsDialogKt.restartExitSettingsDialog(
					onConfirm,
					onDismiss,
					this.changed,
					(Composer) composer,
					(Integer) changed);
			case 2 -> LogInDialogKt.restartLogInDialog(
					onConfirm,
					onDismiss,
					this.changed,
					(Composer) composer,
					(Integer) changed
			);
			case 3 -> LogOutDialogKt.restartLogOutDialog(
					onConfirm,
					onDismiss,
					this.changed,
					(Composer) composer,
					(Integer) changed);
			case 4 -> ReauthorizeDialogKt.restartReauthorizeDialog(
					onConfirm,
					onDismiss,
					this.changed,
					(Composer) composer,
					(Integer) changed);
			case 5 -> ReassignCardDialogKt.restartReassignCardDialog(
					onConfirm,
					onDismiss,
					this.changed,
					(Composer) composer,
					(Integer) changed);
			default -> ReplaceCardDialogKt.restartReplaceCardDialog(
					onConfirm,
					onDismiss,
					this.changed,
					(Composer) composer,
					(Integer) changed);
		};
	}
}
