/*
 * Models the reply to a card assignment: a card ID plus a nested User, distinct from
 * data.model.User, where only domain and rankId may be null.
 */
package com.tellevel.rallenor.data.model.assign_rfid_card

data class AssignRfidCardResponse(
    val cardID: String,
    val user: User
) {
    data class User(
        val domain: String?,
        val firstName: String,
        val lastName: String,
        val badgeNumber: String,
        val email: String,
        val rankId: String?,
        val userName: String
    )
}
