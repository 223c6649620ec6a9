/*
 * Draws an error poster by passing the title, optional subtitle and optional pooling location to
 * Poster, with an ErrorIcon as its content; the preview fills in all three texts.
 */
package com.tellevel.rallenor.ui.core.components.posters

import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.tellevel.rallenor.ui.core.components.AxonBackgroundSurface
import com.tellevel.rallenor.ui.core.components.icons.ErrorIcon
import com.tellevel.rallenor.ui.core.theme.dimensions

@Composable
fun ErrorPoster(title: String, subtitle: String? = null, poolingLocation: String? = null) {
    Poster(title, subtitle, poolingLocation) {
        // The icon height comes from the theme's posterIconHeight, so every ErrorPoster shows its
        // icon at that one size.
        ErrorIcon(
            modifier = Modifier.height(MaterialTheme.dimensions.posterIconHeight)
        )
    }
}

@Preview
@Composable
private fun ErrorPosterPreview() {
    AxonBackgroundSurface {
        ErrorPoster("Title", "Subtitle", "Pooling Location")
    }
}
