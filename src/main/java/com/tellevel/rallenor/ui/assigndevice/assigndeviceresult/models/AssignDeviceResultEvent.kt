/*
 * A sealed set of events for the device assignment result screen, so a `when` over them can be
 * exhaustive. The data classes carry payloads, and the data objects are signals with no data.
 */
package com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.models

import com.tellevel.rallenor.data.model.NetworkStatus

sealed interface AssignDeviceResultEvent {
    /**
     * Carries the user's full name, badge number and card id needed to repeat an assignment.
     */
    data class RetryDeviceAssignment(
        val fullName: String,
        val badgeNumber: String,
        val cardId: String
    ) : AssignDeviceResultEvent

    data class OnNetworkStatusChange(
        val networkStatus: NetworkStatus,
    ) : AssignDeviceResultEvent

    data class OnLogErrorMessage(
        val message: String,
    ) : AssignDeviceResultEvent

    data object GoToSelectUserScreen : AssignDeviceResultEvent
    data object StartTimer : AssignDeviceResultEvent
    data object StartOver : AssignDeviceResultEvent
    data object InitializeScanner : AssignDeviceResultEvent
    data object OnExit : AssignDeviceResultEvent
    data object GetDockAndBay : AssignDeviceResultEvent
}
