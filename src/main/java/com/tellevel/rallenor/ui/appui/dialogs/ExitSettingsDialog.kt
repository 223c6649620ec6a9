/*
 * Asks the user to confirm leaving settings. It reads the cancel label, title, body text and
 * confirm label from resources and hands them to AppAlertDialog.
 */
package com.tellevel.rallenor.ui.appui.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.tellevel.rallenor.R
import com.tellevel.rallenor.ui.core.components.AppAlertDialog

/** Alert dialog confirming the user wishes to exit settings */
@Composable
internal fun ExitSettingsDialog(
    onDismissRequest: () -> Unit,
    onLogInConfirmed: () -> Unit,
) {
    val dismissButtonText = stringResource(R.string.btn_cancel)
    val title = stringResource(R.string.title_dialog_exit_settings)
    val detailText = stringResource(R.string.text_dialog_exit_settings)
    val confirmButtonText = stringResource(R.string.btn_dialog_confirm_exit_settings)

    // The confirm click calls onLogInConfirmed, the parameter this function takes for
    // confirmation. Cancelling goes through onDismissRequest, and outside-click dismissal is left
    // at AppAlertDialog's default.
    AppAlertDialog(
        onDismissRequest = onDismissRequest,
        title = title,
        dismissButtonText = dismissButtonText,
        confirmButtonText = confirmButtonText,
        onConfirmButtonClick = onLogInConfirmed,
        text = detailText
    )
}
