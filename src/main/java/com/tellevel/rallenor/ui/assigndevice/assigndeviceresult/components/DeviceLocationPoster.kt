/*
 * Shows a white, padded, centered poster with three label and value pairs: the user, the assigned
 * camera and the dock location. Each label is a string resource converted to uppercase in the
 * poster body style. Each value is shown in the large poster style. The dock value comes from
 * buildDockAndBayText, which picks a format based on which of dock and bay are present.
 */
package com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.tellevel.rallenor.R
import com.tellevel.rallenor.ui.core.theme.backgroundWhite
import com.tellevel.rallenor.ui.core.theme.customType
import com.tellevel.rallenor.ui.core.theme.dimensions

@Composable
fun DeviceLocationPoster(
    modifier: Modifier = Modifier,
    nameAndBadge: String,
    cameraSerial: String,
    dockName: String,
    bayNumber: String,
) {
    // Background is applied before padding, so the padded margin is also painted white.
    Column(
        modifier = modifier.background(backgroundWhite).padding(MaterialTheme.dimensions.mediumSpace),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.user).uppercase(),
            style = MaterialTheme.customType.alphaPosterBody
        )
        Text(
            text = nameAndBadge,
            style = MaterialTheme.customType.posterLarge
        )
        // Spacers of the same height separate the three label and value groups evenly.
        Spacer(modifier = Modifier.height(MaterialTheme.dimensions.mediumSpace))
        Text(
            text = stringResource(R.string.assigned_camera).uppercase(),
            style = MaterialTheme.customType.alphaPosterBody
        )
        Text(
            text = cameraSerial,
            style = MaterialTheme.customType.posterLarge
        )
        Spacer(modifier = Modifier.height(MaterialTheme.dimensions.mediumSpace))
        Text(
            text = stringResource(R.string.in_dock).uppercase(),
            style = MaterialTheme.customType.alphaPosterBody
        )
        Text(
            text = buildDockAndBayText(dockName, bayNumber),
            style = MaterialTheme.customType.posterLarge
        )
    }
}

@Composable
fun buildDockAndBayText(
    dockName: String,
    bayNumber: String,
): String {
    return when {
        // With dock "A" and bay "3", both go into the dock_and_bay format string.
        dockName.isNotEmpty() && bayNumber.isNotEmpty() -> stringResource(
            R.string.dock_and_bay,
            dockName,
            bayNumber
        )
        // A dock with no bay shows the raw dock name, with no formatting.
        dockName.isNotEmpty() && bayNumber.isEmpty() -> dockName
        // A bay with no dock uses bay_name. If both are empty, the result is an empty string, so
        // the value line is blank under the label.
        dockName.isEmpty() && bayNumber.isNotEmpty() -> stringResource(
            R.string.bay_name,
            bayNumber
        )
        else -> ""
    }
}
