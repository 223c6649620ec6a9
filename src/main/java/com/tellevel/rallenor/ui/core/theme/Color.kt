package com.tellevel.rallenor.ui.core.theme

import androidx.compose.ui.graphics.Color

// Neutrals & Backgrounds
val backgroundWhite = Color(0x20FFFFFF)
val white = Color(0xFFFFFFFF)
val whiteHalfAlpha = white.copy(
    alpha = 0.5f
)

// Blues & Accents
val lightBlue = Color(0xFF64B0FC)
/**
 * Separate constants with the same value, so changing one does not change lightBlue or darkBlue.
 */
val hamburgerBlue = Color(0xFF64B0FC)
val darkBlue = Color(0xFF2E60B7)
val buttonBlue = Color(0xFF2E60B7)

// Greys
val lightGrey = Color(0xFFC7C7C7)
val toastBackground = Color(0xFF5C5C5C)
val buttonGrey = Color(0xFF404040)
val contentGrey = Color(0xFF323232)
val darkGrey = Color(0xFF222222)

// Status / Other
val successGreen = Color(0xFF14CC95)
val toastGreen = Color(0xFF007057)
val axonYellow = Color(0xFFFFD700)
val errorRed = Color(0xFFCD3B46)
/**
 * Alpha 0x99 is 153 of 255, which is black at 60% opacity.
 */
val axonBackgroundTint = Color(0x99000000)

// transparent
val transparent = Color(0x00000000)
