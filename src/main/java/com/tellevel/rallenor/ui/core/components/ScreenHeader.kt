/*
 * Builds a full-width header with a centered column holding the logo, an optional title and an
 * optional subtitle. An optional pooling location text is pinned to the top end over the same
 * area. Spacing between parts is added only when the parts it separates are present.
 */
package com.tellevel.rallenor.ui.core.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.tellevel.rallenor.ui.core.components.icons.AxonLogo
import com.tellevel.rallenor.ui.core.theme.customType
import com.tellevel.rallenor.ui.core.theme.dimensions

@Composable
fun ScreenHeader(
    title: String? = null,
    subtitle: String? = null,
    poolingLocation: String? = null,
    content: (@Composable () -> Unit)? = null
) {
    Box(modifier = Modifier.fillMaxWidth()) {
        // Centered column with logo, title and subtitle
        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(MaterialTheme.dimensions.axonLogoTopMargin))
            // The fixed height keeps the title's position the same whether or not overlay content
            // is given, since this Box doesn't take its children's height.
            Box(
                modifier = Modifier.height(MaterialTheme.dimensions.minToastHeight),
                contentAlignment = Alignment.TopCenter
            ) {
                AxonLogo(modifier = Modifier.height(MaterialTheme.dimensions.axonLogoHeight))
                // Optional content drawn over the logo area
                content?.invoke()
            }
            // The title margin appears once if either text is set: a title alone gives the margin
            // then the title, and a subtitle alone gives the margin then the subtitle.
            if (title != null || subtitle != null) {
                Spacer(modifier = Modifier.height(MaterialTheme.dimensions.topScreenHeaderTitleMargin))
            }
            // Title and subtitle are shown only when set
            if (title != null) {
                Text(text = title, style = MaterialTheme.customType.largeTitle)
                // The small gap goes between the two texts only when both are set, so a lone title
                // or subtitle gets no extra gap.
                if (subtitle != null) {
                    Spacer(modifier = Modifier.height(MaterialTheme.dimensions.smallishSpace))
                }
            }
            if (subtitle != null) {
                Text(text = subtitle, style = MaterialTheme.customType.headerSubtitle)
            }
        }
        // Pooling location pinned to the top end
        if (poolingLocation != null) {
            // As a sibling in the outer Box, this text can overlap the centered column, and the
            // Box grows to the taller of the two.
            Text(
                text = poolingLocation,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(
                        top = MaterialTheme.dimensions.poolingLocationTopMargin,
                        end = MaterialTheme.dimensions.screenEdgeHorizontalMargin
                    ),
                style = MaterialTheme.customType.poolingLocationText
            )
        }
    }
}
