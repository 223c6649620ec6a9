/*
 * Compose helpers that classify the current screen into Material 3 window size classes and, on
 * phone-sized screens, lock the hosting activity to portrait; also resolves a TextResource through
 * the composition's resources.
 */
package com.tellevel.mobile.auth.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo

import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.tellevel.mobile.sdk.ui_helpers.TextResource

@SuppressLint("SourceLockedOrientationActivity")
@Composable
fun LockScreenOrientationOnPhoneScreenSize() {
    if (isOnPhoneScreenSize()) {
        // If the context is not an Activity, the cast gives null and the orientation is left
        // unchanged.
        val activity = LocalContext.current as? Activity

        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}

@Composable
fun getWindowSizeClass(): WindowSizeClass = WindowSizeClass.calculateFromSize(
    with(LocalConfiguration.current) {
        DpSize(
            screenWidthDp.dp,
            screenHeightDp.dp,
        )
    },
)

@Composable
fun isOnPhoneScreenSize(): Boolean {
    val windowSizeClass = getWindowSizeClass()
    // Either compact dimension counts as a phone: a 700x380 dp landscape phone has medium width
    // but compact height (under 480 dp), so it still qualifies.
    return (windowSizeClass.widthSizeClass == WindowWidthSizeClass.Compact || windowSizeClass.heightSizeClass == WindowHeightSizeClass.Compact)
}

/**
 * Reads resources from LocalContext so the text follows the current configuration.
 */
@Composable
fun TextResource.resolveFromComposable() = toString(LocalContext.current.resources)
