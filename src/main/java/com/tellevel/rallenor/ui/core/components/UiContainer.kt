/*
 * Lays out a full-screen column inside the system bars: a banner for the given state on top, then
 * a row with the navigation drawer followed by the nav host. The row takes all the height the
 * banner leaves over.
 */
package com.tellevel.rallenor.ui.core.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.tellevel.rallenor.ui.core.components.banners.Banner
import com.tellevel.rallenor.ui.core.components.banners.BannerState
import com.tellevel.rallenor.ui.core.theme.dimensions

/**
 * Composable responsible for laying out the [navDrawer] and [navHost] below the [Banner] for a provided [BannerState].
 * This container will use the whole screen's width and height.
 */
@Composable
fun UiContainer(state: BannerState?, navDrawer: @Composable () -> Unit, navHost: @Composable () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The banner's height comes from the theme. When the state is null, Banner animates its
        // content out, so the row below moves up into that space.
        Banner(
            state, Modifier
                .fillMaxWidth()
                .height(MaterialTheme.dimensions.bannerHeight)
        )

        // Without weight(1f), the row would size to its content instead of filling the remaining
        // height.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The drawer is composed first, so it sits at the start edge. Neither child gets a
            // weight, so each width comes from its own modifiers.
            navDrawer()

            navHost()
        }
    }
}
