/*
 * A sealed set of navigation targets. Only OnAssignDevice carries data.
 */
package com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.models

sealed interface AssignDeviceResultNavigation {
    data object GoToSelectUserScreen : AssignDeviceResultNavigation
    data object StartOver : AssignDeviceResultNavigation
    /**
     * cardId is required, while name and badge default to empty strings.
     */
    data class OnAssignDevice(
        val fullName: String = "",
        val badgeNumber: String = "",
        val cardId: String,
    ) : AssignDeviceResultNavigation

}
