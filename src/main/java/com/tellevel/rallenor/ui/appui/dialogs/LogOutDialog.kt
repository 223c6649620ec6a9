/*
 * Confirms a log-out request. The title, body, cancel and confirm labels come from string
 * resources and go to AppAlertDialog with the dismiss and confirm callbacks.
 */
package com.tellevel.rallenor.ui.appui.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.tellevel.rallenor.R
import com.tellevel.rallenor.ui.core.components.AppAlertDialog

/** Alert dialog confirming the user wishes to log out */
@Composable
internal fun LogOutDialog(
    onDismissRequest: () -> Unit,
    onLogOutConfirmed: () -> Unit,
) {
    val dismissButtonText = stringResource(R.string.btn_cancel)
    val title = stringResource(R.string.title_dialog_log_out)
    val detailText = stringResource(R.string.text_dialog_log_out)
    val confirmButtonText = stringResource(R.string.btn_dialog_confirm_log_out)

    // onLogOutConfirmed is wired to the confirm button and onDismissRequest to dismissal.
    // dismissOnClickOutside is not passed, so AppAlertDialog's default decides what an outside
    // click does.
    AppAlertDialog(
        onDismissRequest = onDismissRequest,
        title = title,
        dismissButtonText = dismissButtonText,
        confirmButtonText = confirmButtonText,
        onConfirmButtonClick = onLogOutConfirmed,
        text = detailText
    )
}
