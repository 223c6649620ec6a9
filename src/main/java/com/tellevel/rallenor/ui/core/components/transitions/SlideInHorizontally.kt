/*
 * Builds a horizontal enter transition that starts half a width toward the layout's start side,
 * mirrored for right-to-left layouts.
 */
package com.tellevel.rallenor.ui.core.components.transitions

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

@Composable
fun slideInHorizontally(): EnterTransition {
    val layoutDirection = LocalLayoutDirection.current
    // The offset lambda is remembered per layout direction, so it is rebuilt only when the
    // direction changes.
    return slideInHorizontally(
        initialOffsetX = remember(layoutDirection) {
            { fullWidth: Int ->
                when (layoutDirection) {
                    // For a 400 px wide item, the start offset is -200, half a width left.
                    LayoutDirection.Ltr -> -fullWidth / 2
                    LayoutDirection.Rtl -> fullWidth / 2
                }
            }
        }
    )
}
