package com.tellevel.rallenor.ui.core.components.posters

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.tellevel.rallenor.R

@Composable
fun ScannerDisconnectedErrorPoster(message: String? = null) {
    // The message is passed as the caption (the pooling-location line), not as a subtitle.
    ErrorPoster(
        title = stringResource(R.string.title_scanner_disconnected_poster),
        poolingLocation = message
    )
}
