/*
 * Shows the success screen after a device assignment: a header with the pooling location, a poster
 * showing where the camera is, an undock instruction and one button. All displayed values are read
 * from AssignDeviceResultState, and the only output is an event passed to onEvent when the button
 * is clicked. The isInExitMode flag chooses both the button label and the event sent, so the label
 * and the action always match.
 */
package com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.tellevel.rallenor.R
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.models.AssignDeviceResultEvent
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.models.AssignDeviceResultState
import com.tellevel.rallenor.ui.core.components.ScreenHeader
import com.tellevel.rallenor.ui.core.components.buttons.GreyButton
import com.tellevel.rallenor.ui.core.theme.dimensions

@Composable
fun AssignDeviceResultSuccessContent(
    isInExitMode: Boolean,
    state: AssignDeviceResultState,
    onEvent: (AssignDeviceResultEvent) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.fillMaxSize()
    ) {
        // The inner column keeps the header start-aligned even though the outer column centres its
        // children horizontally.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            ScreenHeader(poolingLocation = state.poolingLocationName)
        }

        // weight(1f) gives the poster all vertical space left after the header, text, spacer and
        // button row, so those keep their natural height. The name line is built from
        // R.string.name_and_badge, with the full name and getBadgeNumber() output as format
        // arguments.
        DeviceLocationPoster(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(0.8f)
                .padding(
                    vertical = MaterialTheme.dimensions.space,
                    horizontal = 0.dp
                ),
            nameAndBadge = stringResource(
                R.string.name_and_badge,
                state.fullName,
                state.getBadgeNumber()
            ),
            cameraSerial = state.deviceSerial,
            dockName = state.dockName,
            bayNumber = state.bayNumber
        )

        Text(text = stringResource(R.string.undock_camera_with_user_id))

        Spacer(Modifier.height(MaterialTheme.dimensions.space))

        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.Start,
        ) {
            // The bottom padding keeps the button row above the screen edge, because the poster's
            // weight pushes it to the bottom.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = MaterialTheme.dimensions.largeSpace),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                // Button size comes from theme dimensions, so it matches buttons elsewhere that
                // use the same values.
                GreyButton(
                    Modifier.size(
                        MaterialTheme.dimensions.buttonWidth,
                        MaterialTheme.dimensions.buttonHeight
                    ),
                    if (isInExitMode) {
                        stringResource(R.string.exit)
                    } else {
                        stringResource(R.string.assign_another_card)
                    },
                    onClick = {
                        if (isInExitMode) {
                            // In exit mode the click sends OnExit. Otherwise it sends
                            // GoToSelectUserScreen so another card can be assigned.
                            onEvent(AssignDeviceResultEvent.OnExit)
                        } else {
                            onEvent(AssignDeviceResultEvent.GoToSelectUserScreen)
                        }
                    }
                )
            }
        }
    }
}

// Wraps a non-empty badge number in parentheses.
fun AssignDeviceResultState.getBadgeNumber(): String {
    // For example, "1234" gives "(1234)". An empty badge number is returned unchanged, so no empty
    // "()" appears after the name.
    return if (badgeNumber.isNotEmpty()) "(${badgeNumber})" else badgeNumber
}
