/*
 * Holds immutable screen state whose defaults show no progress, assume the network is connected,
 * and leave location and person details unset.
 */
package com.tellevel.rallenor.ui.assigndevice.assigndevice.models

data class AssignDeviceState(
    val showProgressIndicator: Boolean = false,
    val isNetworkConnected: Boolean = true,
    val poolingLocationName: String? = null,
    val fullName: String = "",
    val badgeNumber: String = "",
    val cardId: String = "",
)
