/*
 * Makes custom text styles available as MaterialTheme.customType, read from a composition local
 * that yields default CustomTypeStyles when nothing provides one.
 */
package com.tellevel.rallenor.ui.core.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Static local: a new provided value recomposes everything beneath the provider.
 */
val LocalCustomTypography: ProvidableCompositionLocal<CustomTypeStyles> = staticCompositionLocalOf {
    CustomTypeStyles()
}

/**
 * The custom text styles currently provided through [LocalCustomTypography].
 */
val MaterialTheme.customType: CustomTypeStyles
    @Composable
    @ReadOnlyComposable
    @JvmName("getCustomType")
    get() = LocalCustomTypography.current
