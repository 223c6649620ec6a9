package com.tellevel.rallenor.ui.appui.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.tellevel.rallenor.R
import com.tellevel.rallenor.ui.core.components.AppAlertDialog

/** Alert dialog alerting user to reauthorize */
@Composable
internal fun ReauthorizeDialog(
    onDismissRequest: () -> Unit,
    onReauthorizeConfirmed: () -> Unit,
) {
    val title = stringResource(R.string.title_reauthorize)
    val detailText = stringResource(R.string.text_dialog_reauthorize)
    // This reuses the log in confirm label, so changing that string also changes LogInDialog.
    val confirmButtonText = stringResource(R.string.btn_dialog_confirm_log_in)

    // Unlike the other dialogs, this one passes no cancel label and can't be dismissed by a click
    // outside it.
    AppAlertDialog(
        onDismissRequest = onDismissRequest,
        title = title,
        dismissButtonText = null,
        confirmButtonText = confirmButtonText,
        onConfirmButtonClick = onReauthorizeConfirmed,
        text = detailText,
        dismissOnClickOutside = false
    )
}
