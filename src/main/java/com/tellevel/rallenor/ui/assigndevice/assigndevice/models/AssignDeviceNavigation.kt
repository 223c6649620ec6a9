/*
 * Defines one navigation target, the assign result screen, which is told whether the assignment
 * succeeded and which person was entered.
 */
package com.tellevel.rallenor.ui.assigndevice.assigndevice.models

import androidx.annotation.StringRes

sealed interface AssignDeviceNavigation {
    /**
     * The device serial, message resource and dock details all have defaults, so a caller needs to
     * pass only success and person details.
     */
    data class GoToDeviceAssignResultScreen(
        val success: Boolean,
        val fullName: String,
        val badgeNumber: String,
        val cardId: String,
        val deviceSerial: String = "",
        @StringRes val messageId: Int = 0,
        val dockName: String? = null,
        val bayNumber: String? = null,
    ) : AssignDeviceNavigation
}
