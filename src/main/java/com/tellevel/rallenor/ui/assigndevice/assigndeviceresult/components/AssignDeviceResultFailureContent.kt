/*
 * Draws a failure screen from an AssignDeviceResultState: a header built from the state's title
 * and message resource ids, a failure icon centred in the leftover height, and a row with
 * start-over and retry buttons along the bottom. The buttons hold no logic of their own; each
 * click becomes an AssignDeviceResultEvent passed to the caller's onEvent. The showPoolingLocation
 * flag steers two things: whether the header gets the pooling location name, and which event the
 * start-over button sends.
 */
package com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import com.tellevel.rallenor.R
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.models.AssignDeviceResultEvent
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.models.AssignDeviceResultState
import com.tellevel.rallenor.ui.core.components.buttons.BlueButton
import com.tellevel.rallenor.ui.core.components.buttons.GreyButton
import com.tellevel.rallenor.ui.core.components.ScreenHeader
import com.tellevel.rallenor.ui.core.theme.dimensions

@Composable
fun AssignDeviceResultFailureContent(
    showPoolingLocation: Boolean,
    state: AssignDeviceResultState,
    onEvent: (AssignDeviceResultEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // When showPoolingLocation is false, null is passed instead of the name, so the
            // state's pooling location is ignored even if it is set.
            ScreenHeader(
                title = stringResource(state.titleId),
                subtitle = stringResource(id = state.messageId),
                poolingLocation = if(showPoolingLocation) state.poolingLocationName else null
            )
        }
        // weight(1f) gives this column all height the header and buttons leave over, which centres
        // the icon in that gap and pushes the button row to the bottom.
        Column(modifier = Modifier.fillMaxWidth().weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally ){
            Image(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_failure),
                contentDescription = stringResource(id = R.string.failure_content)
            )
        }
        Column(modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,){
            // The row is centred, and both buttons take the same fixed size from the theme, so
            // they stay symmetric around the spacer between them.
            Row(modifier = Modifier.fillMaxWidth().padding(bottom = MaterialTheme.dimensions.largeSpace),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top){
                GreyButton(modifier = Modifier.size(MaterialTheme.dimensions.buttonWidth, MaterialTheme.dimensions.buttonHeight), text = stringResource(id = R.string.start_over), onClick = {
                    sendStartOverOrSelectUserEvent(showPoolingLocation, onEvent)
                })
                Spacer(Modifier.width(MaterialTheme.dimensions.space))
                BlueButton(modifier = Modifier.size(MaterialTheme.dimensions.buttonWidth, MaterialTheme.dimensions.buttonHeight), text = stringResource(id = R.string.retry), onClick = {
                    sendRetryEvent(onEvent, state)
                })
            }
        }
    }
}

/**
 * Copies fullName, badgeNumber and cardId out of the state at click time, so the retry uses the
 * values the screen currently holds.
 */
private fun sendRetryEvent(
    onEvent: (AssignDeviceResultEvent) -> Unit,
    state: AssignDeviceResultState
) = onEvent.invoke(
    AssignDeviceResultEvent.RetryDeviceAssignment(
        state.fullName,
        state.badgeNumber,
        state.cardId
    )
)

/**
 * The same button sends one of two events: StartOver when the pooling location is shown, and
 * GoToSelectUserScreen otherwise.
 */
private fun sendStartOverOrSelectUserEvent(
    showPoolingLocation: Boolean,
    onEvent: (AssignDeviceResultEvent) -> Unit
) {
    if (showPoolingLocation) {
        onEvent.invoke(AssignDeviceResultEvent.StartOver)
    } else {
        onEvent.invoke(AssignDeviceResultEvent.GoToSelectUserScreen)
    }
}
