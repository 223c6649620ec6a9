package com.tellevel.rallenor.ui.core.components.transitions

import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

/**
 * Builds a horizontal exit transition that ends half a width toward the layout's start side,
 * mirrored for right-to-left layouts.
 */
@Composable
fun slideOutHorizontally(): ExitTransition {
    val layoutDirection = LocalLayoutDirection.current
    // The offset lambda is remembered per layout direction, so it is rebuilt only when the
    // direction changes.
    return slideOutHorizontally(
        targetOffsetX = remember(layoutDirection) {
            { fullWidth: Int ->
                when (layoutDirection) {
                    // For a 400 px wide item, the end offset is -200, half a width left.
                    LayoutDirection.Ltr -> -fullWidth / 2
                    LayoutDirection.Rtl -> fullWidth / 2
                }
            }
        }
    )
}
