/*
 * Shows the error poster for a missing pooling location assignment, with a localized title and
 * subtitle; it takes no arguments, so the pooling location stays null.
 */
package com.tellevel.rallenor.ui.core.components.posters

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.tellevel.rallenor.R

@Composable
fun NoPoolingLocationSelectedPoster() {
    ErrorPoster(
        title = stringResource(R.string.title_no_pooling_location_assigned_poster),
        subtitle = stringResource(R.string.subtitle_no_pooling_location_assigned_poster)
    )
}
