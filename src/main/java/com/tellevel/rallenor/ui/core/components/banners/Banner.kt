package com.tellevel.rallenor.ui.core.components.banners

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.tellevel.rallenor.ui.core.theme.customType
import com.tellevel.rallenor.ui.core.theme.dimensions
import com.tellevel.rallenor.ui.core.util.resolve

/**
 * Composable used to display a form of a non-blocking notice for user.
 *
 * @param state contains information about notice's type and content (see [BannerState]).
 * Banners display animation to be shown/hidden when state changes between non-null to null
 * @param modifier modifies the banner's padding and size.
 */
@Composable
fun Banner(state: BannerState?, modifier: Modifier = Modifier) {
    // Visibility follows nullness only. A new non-null state swaps the content in place, with no
    // hide and show animation.
    AnimatedVisibility(visible = state != null) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // The content is still composed while the exit animation runs, and by then state is
            // already null, so it must be null-checked here.
            state?.let {
                // matchParentSize takes the size set by the caller's modifier without adding to
                // it.
                Row(
                    modifier = Modifier
                        .matchParentSize()
                        .background(it.color),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically

                ) {
                    // The icon is decorative because the text beside it carries the message.
                    Icon(painter = painterResource(id = it.imageResId), contentDescription = null)
                    Spacer(modifier = Modifier.width(MaterialTheme.dimensions.smallSpace))
                    Text(
                        text = it.message.resolve(),
                        style = MaterialTheme.customType.bannerMessage
                    )
                }
            }
        }
    }
}
