/*
 * Shows a close-app confirmation. It reads four string resources during composition and passes
 * them, with both callbacks, to AppAlertDialog.
 */
package com.tellevel.rallenor.ui.appui.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.tellevel.rallenor.R
import com.tellevel.rallenor.ui.core.components.AppAlertDialog

/** Confirm the user wishes to close the app */
@Composable
internal fun CloseAppDialog(
    onDismissRequest: () -> Unit,
    onCloseAppConfirmed: () -> Unit
) {
    val dismissButtonText = stringResource(R.string.btn_cancel)
    val title = stringResource(R.string.title_dialog_close_app)
    val detailText = stringResource(R.string.text_dialog_close_app)
    val confirmButtonText = stringResource(R.string.btn_dialog_confirm_close_app)

    // onDismissRequest is the cancel path and onCloseAppConfirmed runs on the confirm click.
    // dismissOnClickOutside is omitted, so AppAlertDialog's default applies.
    AppAlertDialog(
        onDismissRequest = onDismissRequest,
        title = title,
        dismissButtonText = dismissButtonText,
        confirmButtonText = confirmButtonText,
        onConfirmButtonClick = onCloseAppConfirmed,
        text = detailText
    )
}
