/*
 * Lists the ways an RFID card assignment can fail, as singleton objects under a sealed
 * EcomException subtype, so a when over them can be exhaustive.
 */
package com.tellevel.rallenor.data.model.assign_rfid_card

import com.tellevel.rallenor.data.model.EcomException

sealed class AssignRfidCardException : EcomException() {
    object CardAlreadyAssigned : AssignRfidCardException()

    object NoSelectedUser : AssignRfidCardException()

    object UserAlreadyHasCard : AssignRfidCardException()

    object NoNetworkConnection : AssignRfidCardException()

    object UserNotFound : AssignRfidCardException()
}
