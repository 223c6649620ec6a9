/*
 * Sealed set of inputs the user-selection screen can receive: fetch requests, network changes,
 * query edits and user picks.
 */
package com.tellevel.rallenor.ui.assignrfidcard.selectuser.models

import com.tellevel.rallenor.data.model.NetworkStatus
import com.tellevel.rallenor.data.model.User

sealed interface SelectUserEvent {
    data class OnFetchActiveUserList(
        val query: String = "",
    ) : SelectUserEvent

    data class OnNetworkStatusChange(
        val status: NetworkStatus,
    ) : SelectUserEvent

    data class OnUserQueryChanged(
        val query: String,
    ) : SelectUserEvent

    /**
     * The user is nullable, so this event can also carry no selection.
     */
    data class OnUserSelected(
        val user: User?,
    ) : SelectUserEvent
}
