/*
 * Lays out a poster screen: a header fed by the caption, then a block centred in the remaining
 * height holding an optional icon, a title and an optional subtitle.
 */
package com.tellevel.rallenor.ui.core.components.posters

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

import com.tellevel.rallenor.ui.core.components.ScreenHeader
import com.tellevel.rallenor.ui.core.theme.customType
import com.tellevel.rallenor.ui.core.theme.dimensions

/**
 * Only title is required; a null subtitle or icon leaves that element out, while the header is
 * always composed.
 */
@Composable
fun Poster(
    title: String,
    subtitle: String? = null,
    caption: String? = null,
    icon: (@Composable () -> Unit)? = null
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ScreenHeader(poolingLocation = caption)

        // weight(1f) gives this block all height left below the header, so Center places the
        // content in the middle of that space.
        Column(
            Modifier.weight(1f).fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            icon?.invoke()
            // This gap is added even when icon is null.
            Spacer(modifier = Modifier.height(MaterialTheme.dimensions.smallishSpace))
            Text(
                title,
                modifier = Modifier.width(MaterialTheme.dimensions.posterTextWidth),
                textAlign = TextAlign.Center,
                style = MaterialTheme.customType.largeTitle
            )
            // The spacer and subtitle are emitted together, so no gap remains when subtitle is
            // null.
            subtitle?.let { text ->
                Spacer(modifier = Modifier.height(MaterialTheme.dimensions.smallSpace))
                Text(
                    text,
                    modifier = Modifier.width(MaterialTheme.dimensions.posterTextWidth),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.customType.posterSubtitle
                )
            }
        }
    }
}
