/*
 * Shows a modal alert built on Compose's Dialog: a header row with an info icon and a centred
 * title, a message body, then a right-aligned row of buttons. Whether a dismiss control is offered
 * depends only on dismissButtonText. When it is null or empty, neither the close icon nor the grey
 * button is drawn, leaving the confirm button and, if dismissOnClickOutside is true, a tap outside
 * the card. The close icon and the grey button call the same onDismissRequest that the Dialog
 * receives. Nothing here removes the dialog itself, so the caller must stop composing it from its
 * callbacks.
 */
package com.tellevel.rallenor.ui.core.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CutCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.tellevel.rallenor.R
import com.tellevel.rallenor.ui.core.components.buttons.BlueButton
import com.tellevel.rallenor.ui.core.components.buttons.GreyButton
import androidx.compose.material3.MaterialTheme
import com.tellevel.rallenor.ui.core.theme.contentGrey
import com.tellevel.rallenor.ui.core.theme.customType
import com.tellevel.rallenor.ui.core.theme.dimensions
import com.tellevel.rallenor.ui.core.theme.white

@Composable
fun AppAlertDialog(
    onDismissRequest: () -> Unit,
    title: String,
    dismissButtonText: String?,
    confirmButtonText: String,
    onConfirmButtonClick: () -> Unit,
    text: String? = null,
    dismissOnClickOutside: Boolean = true) {
    val dimensions = MaterialTheme.dimensions
    val customType = MaterialTheme.customType
    // Only the outside-click flag is set here; every other DialogProperties field keeps its
    // library default.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnClickOutside = dismissOnClickOutside,
        )) {
        Card(modifier = Modifier.fillMaxWidth(),
            shape = CutCornerShape(dimensions.zero),
            colors = CardDefaults.cardColors(containerColor = contentGrey)) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier
                        .padding(dimensions.space)
                        .fillMaxWidth(),
                    verticalAlignment =Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_info),
                        contentDescription = null,
                        tint = white)
                    // weight(1f) gives the title all width left over after the icons, so it is
                    // centred within that leftover space and shifts when the close icon is
                    // present.
                    Text(text = title,
                        modifier = Modifier
                            .weight(1f),
                        textAlign = TextAlign.Center,
                        style = customType.mediumTitle)
                    // This uses the same test as the grey button below, so the close icon and the
                    // dismiss button appear or disappear together.
                    if (!dismissButtonText.isNullOrEmpty()) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_close),
                            contentDescription = null,
                            modifier = Modifier.clickable {
                                onDismissRequest()
                            },
                            tint = white)
                    }
                }
                // A null text becomes an empty string, so this Text and its padding are still laid
                // out when there is no message.
                Text(modifier = Modifier
                    .padding(dimensions.space)
                    .fillMaxWidth(),
                    textAlign = TextAlign.Start,
                    text = text ?: "",
                    style = customType.mediumMessage)
                Row(modifier = Modifier
                    .padding(dimensions.space)
                    .fillMaxWidth(),
                    verticalAlignment =Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.End) {
                    if (!dismissButtonText.isNullOrEmpty()) {
                        GreyButton(text = dismissButtonText,
                            onClick = onDismissRequest)
                    }
                    // The spacer is placed before the confirm button whether or not the grey
                    // button is shown.
                    Spacer(modifier = Modifier.width(dimensions.space))
                    // Only onConfirmButtonClick runs on this click; onDismissRequest is not called
                    // as well.
                    BlueButton(text = confirmButtonText,
                        onClick = onConfirmButtonClick)
                }
            }
        }
    }
}
