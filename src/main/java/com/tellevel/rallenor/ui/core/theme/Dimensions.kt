package com.tellevel.rallenor.ui.core.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The following defines the naming convention for all dimensions used across the app
 *
 */
@Immutable
data class Dimensions(
    val verySmallSpace: Dp = 4.dp,
    val smallSpace: Dp = 8.dp,
    val smallishSpace: Dp = 12.dp,
    val space: Dp = 16.dp,
    val mediumSpace: Dp = 32.dp,
    val largeSpace: Dp = 64.dp,
    val buttonWidth: Dp = 200.dp,
    val buttonHeight: Dp = 56.dp,
    val bannerHeight: Dp = 27.dp,
    val dropdownMargin: Dp = 33.dp,
    val dropdownWidth: Dp = 401.dp,
    val dropdownHeight: Dp = 240.dp,
    val deviceImageWidth: Dp = 375.dp,
    val deviceImageHeight: Dp = 146.dp,
    val zero: Dp = 0.dp,
    val fullWidth: Dp = 400.dp,
    val posterTextWidth: Dp = 344.dp,
    val posterIconHeight: Dp = 40.dp,
    val minToastHeight: Dp = 40.dp,
    val toastIconSize: Dp = 20.dp,
    val toastHorizontalPadding: Dp = 13.dp,
    val toastVerticalPadding: Dp = 9.dp,
    val axonLogoHeight: Dp = 18.dp,
    val axonLogoTopMargin: Dp = 27.dp,
    val topScreenHeaderTitleMargin: Dp = 36.dp,
    val navDrawerContentPadding: Dp = 18.dp,
    val navDrawerItemSpace: Dp = 12.dp,
    val navDrawerWidth: Dp = 240.dp,
    val navDrawerItemHeight: Dp = 33.dp,
    val navDrawerItemIconWidth: Dp = 18.dp,
    val navDrawerSelectedItemIndicatorWidth: Dp = 3.dp,
    val poolingLocationTopMargin: Dp = 27.dp,
    val screenEdgeHorizontalMargin: Dp = 18.dp,
)
