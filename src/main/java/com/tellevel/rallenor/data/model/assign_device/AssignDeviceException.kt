/*
 * Lists the ways a device assignment can fail, each as a singleton subtype of EcomException, so a
 * when over the sealed class must cover all four.
 */
package com.tellevel.rallenor.data.model.assign_device

import com.tellevel.rallenor.data.model.EcomException

sealed class AssignDeviceException : EcomException() {
    data object NoNetworkConnection : AssignDeviceException()

    data object UserNotFound : AssignDeviceException()

    data object DeviceNotFound : AssignDeviceException()

    data object NoAssignableDeviceFound : AssignDeviceException()
}
