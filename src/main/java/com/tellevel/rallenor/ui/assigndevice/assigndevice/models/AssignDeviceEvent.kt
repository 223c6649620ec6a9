/*
 * Two events for assigning a device: an assign request carrying the entered person details and
 * current network status, or a network status change alone.
 */
package com.tellevel.rallenor.ui.assigndevice.assigndevice.models

import com.tellevel.rallenor.data.model.NetworkStatus

sealed interface AssignDeviceEvent {
    data class OnAssignDevice(
        val networkState: NetworkStatus,
        val fullName: String,
        val badgeNumber: String,
        val cardId: String,
    ) : AssignDeviceEvent

    data class OnNetworkStatusChange(val networkState: NetworkStatus) : AssignDeviceEvent
}
