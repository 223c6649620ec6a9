/*
 * Shows the offline error poster with a localized title and subtitle, and forwards the caller's
 * optional pooling location, which defaults to null.
 */
package com.tellevel.rallenor.ui.core.components.posters

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.tellevel.rallenor.R

@Composable
fun OfflineErrorPoster(poolingLocation: String? = null) {
    ErrorPoster(
        title = stringResource(R.string.title_offline_poster),
        subtitle = stringResource(R.string.subtitle_offline_poster),
        poolingLocation = poolingLocation
    )
}
