/*
 * Sets up the app's Compose theme: two Roboto font families that map each weight and style to a
 * bundled font resource, a dark Material3 color scheme built from the app's color constants, and a
 * composition local for Dimensions. AxonRalleNorTheme provides new Dimensions and CustomTypeStyles
 * values and only then wraps the content in MaterialTheme. MaterialTheme.dimensions read inside it
 * therefore comes from that provider, while outside it LocalDimensions falls back to its default
 * Dimensions().
 */
package com.tellevel.rallenor.ui.core.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import com.tellevel.rallenor.R

/**
 * Twelve faces: six weights from Thin to Black, each upright and italic. A requested weight and
 * style therefore resolves to an exact face here.
 */
val robotoFontFamily = FontFamily(
    Font(R.font.roboto_thin, FontWeight.Thin),
    Font(R.font.roboto_thin_italic, FontWeight.Thin, FontStyle.Italic),
    Font(R.font.roboto_light, FontWeight.Light),
    Font(R.font.roboto_light_italic, FontWeight.Light, FontStyle.Italic),
    Font(R.font.roboto_regular, FontWeight.Normal),
    Font(R.font.roboto_italic, FontWeight.Normal, FontStyle.Italic),
    Font(R.font.roboto_medium, FontWeight.Medium),
    Font(R.font.roboto_medium_italic, FontWeight.Medium, FontStyle.Italic),
    Font(R.font.roboto_bold, FontWeight.Bold),
    Font(R.font.roboto_bold_italic, FontWeight.Bold, FontStyle.Italic),
    Font(R.font.roboto_black, FontWeight.Black),
    Font(R.font.roboto_black_italic, FontWeight.Black, FontStyle.Italic),
)

/**
 * Only Light, Normal and Bold are registered for the condensed family, so a request for Medium or
 * Black is met by Compose's font matching with one of these weights.
 */
val robotoCondensedFontFamily = FontFamily(
    Font(R.font.roboto_condensed_light, FontWeight.Light),
    Font(R.font.roboto_condensed_light_italic, FontWeight.Light, FontStyle.Italic),
    Font(R.font.roboto_condensed_regular, FontWeight.Normal),
    Font(R.font.roboto_condensed_italic, FontWeight.Normal, FontStyle.Italic),
    Font(R.font.roboto_condensed_bold, FontWeight.Bold),
    Font(R.font.roboto_condensed_bold_italic, FontWeight.Bold, FontStyle.Italic),
)

/** The app's spacing and sizes, as [MaterialTheme.dimensions] gives them. */
val LocalDimensions: ProvidableCompositionLocal<Dimensions> = staticCompositionLocalOf { Dimensions() }

/**
 * This read-only getter returns the nearest provided Dimensions. Because the local is static,
 * changing the provided value recomposes everything below the provider, not just the readers.
 */
val MaterialTheme.dimensions: Dimensions
    @Composable
    @ReadOnlyComposable
    get() = LocalDimensions.current

/**
 * Only a dark scheme exists, and the theme always uses it. Color roles not listed here keep
 * darkColorScheme's defaults.
 */
private val colorScheme = darkColorScheme(
    primary = buttonBlue,
    onPrimary = white,
    secondary = buttonGrey,
    onSecondary = white,
    background = darkGrey,
    onBackground = white,
    surface = contentGrey,
    onSurface = white,
    error = errorRed,
    onError = white,
)

/** The app's theme: light text on dark grounds, its dimensions and its text styles. */
@Composable
fun AxonRalleNorTheme(content: @Composable () -> Unit) {
    // The locals are provided outside MaterialTheme, so content passed to MaterialTheme can read
    // them.
    CompositionLocalProvider(
        LocalDimensions provides Dimensions(),
        LocalCustomTypography provides CustomTypeStyles(),
    ) {
        MaterialTheme(colorScheme = colorScheme, content = content)
    }
}
