/*
 * Draws a tinted, cropped background image under a transparent Surface that holds the caller's
 * content, with the image taking the Surface's size.
 */
package com.tellevel.rallenor.ui.core.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import com.tellevel.rallenor.R
import com.tellevel.rallenor.ui.core.theme.axonBackgroundTint
import com.tellevel.rallenor.ui.core.theme.dimensions
import com.tellevel.rallenor.ui.core.theme.transparent

/**
 * With BlendMode.DstOver the tint is drawn behind the image's pixels, so it shows only where the
 * image is transparent or translucent.
 */
@Composable
fun AxonBackgroundSurface(
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    border: BorderStroke? = null,
    elevation: Dp = MaterialTheme.dimensions.zero,
    content: @Composable () -> Unit
) {
    // The caller's modifier goes to the Surface, so this Box sizes to it, and matchParentSize
    // stretches the image to match without affecting that size.
    Box(
        modifier = Modifier
    ) {
        // Background image is drawn under the Surface.
        Image(
            painter = painterResource(id = R.drawable.bg_axon),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop,
            colorFilter = ColorFilter.tint(
                axonBackgroundTint,
                blendMode = BlendMode.DstOver
            )
        )

        // Shape and border apply here only; the image is a sibling, so the shape doesn't clip it,
        // and the transparent colour lets it show through.
        Surface(
            modifier = modifier,
            shape = shape,
            color = transparent,
            contentColor = MaterialTheme.colorScheme.onBackground,
            tonalElevation = elevation,
            border = border,
        ) {
            // The image is behind
            content()
        }
    }
}
