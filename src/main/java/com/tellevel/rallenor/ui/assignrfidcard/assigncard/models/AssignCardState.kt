/*
 * Holds card-assignment screen state: the progress indicator, replace and reassign dialog flags,
 * connectivity, and the person's name and badge number.
 */
package com.tellevel.rallenor.ui.assignrfidcard.assigncard.models

/**
 * Connectivity starts as true until a status change says otherwise.
 */
data class AssignCardState(
    val showProgressIndicator: Boolean = false,
    val showReplaceCardDialog: Boolean = false,
    val showReassignCardDialog: Boolean = false,
    val isNetworkConnected: Boolean = true,
    val fullName: String = "",
    val badgeNumber: String = "",
)
