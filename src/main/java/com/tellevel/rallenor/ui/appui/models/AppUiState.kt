/*
 * Holds the app UI's state as one immutable value, changed by copying.
 */
package com.tellevel.rallenor.ui.appui.models

import com.tellevel.rallenor.ui.appui.dialogs.AppUiDialog
import com.tellevel.rallenor.ui.core.components.banners.BannerState
import com.tellevel.rallenor.ui.core.components.nav_drawer.NavDrawerItem
import com.tellevel.rallenor.ui.core.models.AuthMode

/**
 * Defaults describe a fresh start: logged out, no banner or dialog, the RFID-card drawer item
 * selected and no devices available.
 */
data class AppUiState(
    val bannerState: BannerState? = null,
    val selectedNavDrawerItem: NavDrawerItem = NavDrawerItem.AssignRfidCard,
    val authMode: AuthMode = AuthMode.LOGGED_OUT,
    val dialog: AppUiDialog? = null,
    val areDevicesAvailable: Boolean = false,
)
