/*
 * Builds the payload that links an RFID card ID to a badge number, with reassignment and
 * replacement flags that default to false.
 */
package com.tellevel.rallenor.data.model.assign_rfid_card

import com.tellevel.rallenor.data.model.User

data class AssignRfidCardRequestBody(
    val association: Association,
    val allowCardReassignment: Boolean = false,
    val allowCardReplacement: Boolean = false
) {
    /**
     * Copies only user.attributes.badgeNumber into the Association, so the body sends a badge
     * number and card ID, never the rest of the User.
     */
    constructor(
        user: User,
        rfidCardId: String,
        allowCardReassignment: Boolean = false,
        allowCardReplacement: Boolean = false
    ) : this(
        association = Association(
            badgeNumber = user.attributes.badgeNumber,
            cardID = rfidCardId
        ),
        allowCardReassignment = allowCardReassignment,
        allowCardReplacement = allowCardReplacement
    )

    data class Association(
        val badgeNumber: String,
        val cardID: String
    )
}
