package com.tellevel.rallenor.ui.core.theme

import androidx.compose.ui.graphics.Color

// Neutrals & Backgrounds
val BackgroundWhite = Color(0x20FFFFFF)
val White = Color(0xFFFFFFFF)
val WhiteHalfAlpha = White.copy(
    alpha = 0.5f
)

// Blues & Accents
val LightBlue = Color(0xFF64B0FC)
/**
 * Separate constants with the same value, so changing one does not change LightBlue or DarkBlue.
 */
val HamburgerBlue = Color(0xFF64B0FC)
val DarkBlue = Color(0xFF2E60B7)
val ButtonBlue = Color(0xFF2E60B7)

// Greys
val LightGrey = Color(0xFFC7C7C7)
val ToastBackground = Color(0xFF5C5C5C)
val ButtonGrey = Color(0xFF404040)
val ContentGrey = Color(0xFF323232)
val DarkGrey = Color(0xFF222222)

// Status / Other
val SuccessGreen = Color(0xFF14CC95)
val ToastGreen = Color(0xFF007057)
val AxonYellow = Color(0xFFFFD700)
val ErrorRed = Color(0xFFCD3B46)
/**
 * Alpha 0x99 is 153 of 255, which is black at 60% opacity.
 */
val AxonBackgroundTint = Color(0x99000000)

// Transparent
val Transparent = Color(0x00000000)
