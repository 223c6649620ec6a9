/*
 * Bundles the screen text styles into one value, each field a TextStyle with a preset size, weight
 * and font family, and some with a color or line height. Callers can build it with no arguments,
 * or override single styles by named arguments or copy. One default is derived instead of written
 * out: poolingLocationText copies headerSubtitle, so it follows whatever headerSubtitle the
 * constructor receives.
 */
package com.tellevel.rallenor.ui.core.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Immutable
data class CustomTypeStyles(
    val alphaBody: TextStyle = TextStyle(
        color = whiteHalfAlpha,
        fontSize = 18.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = robotoFontFamily
    ),
    val deviceImageText: TextStyle = TextStyle(
        fontSize = 18.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = robotoCondensedFontFamily
    ),
    val textFieldLabel: TextStyle = TextStyle(
        color = lightGrey,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = robotoFontFamily,
        lineHeight = 20.sp
    ),
    val buttonText: TextStyle = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = robotoFontFamily,
        letterSpacing = .5.sp
    ),
    val largeTitle: TextStyle = TextStyle(
        fontSize = 32.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = robotoFontFamily,
        lineHeight = 36.sp
    ),
    val headerSubtitle: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = robotoFontFamily,
        lineHeight = 24.sp
    ),
    val poolingLocationText: TextStyle = headerSubtitle.copy(
        color = lightGrey
    ),
    val bannerMessage: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = robotoFontFamily,
        lineHeight = 20.sp
    ),
    val mediumTitle: TextStyle = TextStyle(
        fontSize = 24.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = robotoFontFamily,
        lineHeight = 32.sp
    ),
    val mediumMessage: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = robotoFontFamily,
        lineHeight = 24.sp
    ),
    val posterSubtitle: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = robotoFontFamily,
        lineHeight = 20.sp
    ),
    val alphaPosterBody: TextStyle = TextStyle(
        color = white.copy(alpha = .7f),
        fontSize = 18.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = robotoFontFamily
    ),
    val posterLarge: TextStyle = TextStyle(
        color = white,
        fontSize = 48.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = robotoCondensedFontFamily
    )
)
