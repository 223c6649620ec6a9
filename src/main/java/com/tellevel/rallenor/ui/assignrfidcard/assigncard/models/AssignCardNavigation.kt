/*
 * Lists the places the card-assignment screen can go: back, or on to the assignment result.
 */
package com.tellevel.rallenor.ui.assignrfidcard.assigncard.models

import androidx.annotation.StringRes

sealed interface AssignCardNavigation {
    data object GoBack : AssignCardNavigation
    /**
     * Carries the outcome and the person's details; messageId defaults to 0 when no text resource
     * is passed.
     */
    data class OnCardAssignedResult(
        val success: Boolean,
        val fullName: String,
        val badgeNumber: String,
        val cardId: String,
        @param:StringRes val messageId: Int = 0,
    ) : AssignCardNavigation
}
