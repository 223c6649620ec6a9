/*
 * Explains the log-in step before it starts. Four string resources are read on each composition,
 * and AppAlertDialog renders them with cancel and confirm actions.
 */
package com.tellevel.rallenor.ui.appui.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.tellevel.rallenor.R
import com.tellevel.rallenor.ui.core.components.AppAlertDialog

/** Alert dialog explaining login process */
@Composable
internal fun LogInDialog(
    onDismissRequest: () -> Unit,
    onLogInConfirmed: () -> Unit,
) {
    val dismissButtonText = stringResource(R.string.btn_cancel)
    val title = stringResource(R.string.title_dialog_log_in)
    val detailText = stringResource(R.string.text_dialog_log_in)
    val confirmButtonText = stringResource(R.string.btn_dialog_confirm_log_in)

    // Confirming calls onLogInConfirmed. The cancel label shares R.string.btn_cancel with the
    // other dialogs, and outside-click dismissal keeps AppAlertDialog's default.
    AppAlertDialog(
        onDismissRequest = onDismissRequest,
        title = title,
        dismissButtonText = dismissButtonText,
        confirmButtonText = confirmButtonText,
        onConfirmButtonClick = onLogInConfirmed,
        text = detailText
    )
}
