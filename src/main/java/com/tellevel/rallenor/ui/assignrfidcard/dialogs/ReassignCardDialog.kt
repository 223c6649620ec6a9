/*
 * Shows an alert asking the user to confirm that a scanned card should be reassigned, with a
 * cancel button and a confirm button; confirming calls onReassignConfirmed and dismissing calls
 * onDismissRequest.
 */
package com.tellevel.rallenor.ui.assignrfidcard.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.tellevel.rallenor.R
import com.tellevel.rallenor.ui.core.components.AppAlertDialog

@Composable
fun ReassignCardDialog(
    onDismissRequest: () -> Unit,
    onReassignConfirmed: () -> Unit,
) {
    val titleStringId = R.string.title_dialog_confirm_reassign_card
    val bodyStringId = R.string.text_dialog_confirm_reassign_card
    // The title, body and button labels are looked up from string resources during composition, so
    // they follow the current app locale.
    AppAlertDialog(
        onDismissRequest = onDismissRequest,
        title = stringResource(titleStringId),
        dismissButtonText = stringResource(R.string.btn_cancel),
        confirmButtonText = stringResource(R.string.btn_dialog_confirm_reassign_card),
        onConfirmButtonClick = onReassignConfirmed,
        text = stringResource(bodyStringId),
    )
}
