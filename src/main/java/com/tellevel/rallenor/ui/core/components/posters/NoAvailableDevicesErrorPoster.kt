/*
 * Shows the no-available-devices error poster with a localized title and the caller's optional
 * pooling location; no subtitle is passed, so it stays null.
 */
package com.tellevel.rallenor.ui.core.components.posters

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.tellevel.rallenor.R

@Composable
fun NoAvailableDevicesErrorPoster(poolingLocation: String? = null) {
    ErrorPoster(
        title = stringResource(R.string.title_no_available_devices_poster),
        poolingLocation = poolingLocation
    )
}
