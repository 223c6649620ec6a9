/*
 * Defines the events for the card-assignment screen: assigning, closing a dialog, confirming a
 * replace or reassign, and network changes.
 */
package com.tellevel.rallenor.ui.assignrfidcard.assigncard.models

import com.tellevel.rallenor.data.model.NetworkStatus
import com.tellevel.rallenor.ui.assignrfidcard.assigncard.AssignCardViewModel

/**
 * Because the interface is sealed, a when over these events can be exhaustive without an else
 * branch.
 */
sealed interface AssignCardEvent {
    data object OnAssignCard : AssignCardEvent
    /**
     * The source type is nested in AssignCardViewModel's companion, which ties this event to that
     * class.
     */
    data class OnDismissDialog(val source: AssignCardViewModel.Companion.DismissSource) : AssignCardEvent
    data object OnReplaceCardConfirmed : AssignCardEvent
    data object OnReassignCardConfirmed : AssignCardEvent
    data class OnNetworkStatusChange(val status: NetworkStatus) : AssignCardEvent
}
