/*
 * Holds the outcome of a device assignment: a success flag, the person, card, device and dock
 * details, and string resource ids.
 */
package com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.models

import androidx.annotation.StringRes

/**
 * Every field has a default, so an empty result can be built with no arguments.
 */
data class AssignDeviceResultState(
    val poolingLocationName: String? = null,
    val success: Boolean = false,
    val fullName: String = "",
    val badgeNumber: String = "",
    val cardId: String = "",
    val deviceSerial: String = "",
    val dockName: String = "",
    val bayNumber: String = "",
    @param:StringRes val errorId: Int = 0,
    @param:StringRes val titleId: Int = 0,
    @param:StringRes val messageId: Int = 0,
)
