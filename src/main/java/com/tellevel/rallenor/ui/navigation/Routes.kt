/*
 * Declares screen destinations as a serializable sealed hierarchy: objects are destinations that
 * take no arguments, while data classes carry the values their screen is opened with.
 */
package com.tellevel.rallenor.ui.navigation

import kotlinx.serialization.Serializable

/**
 * Both the sealed interface and each member are annotated, so kotlinx.serialization can generate a
 * serializer for every destination and for the hierarchy as a whole.
 */
@Serializable
sealed interface Routes {

    @Serializable
    object ScanCardScreenUser : Routes

    @Serializable
    data class ScanCardScreenAdmin(val fullName: String, val badgeNumber: String) : Routes

    @Serializable
    object AssignRfidCard : Routes

    @Serializable
    object SetPoolingLocation : Routes

    @Serializable
    data class ScanResultScreen(
        val success: Boolean,
        val fullName: String,
        val badgeNumber: String,
        val cardId: String,
        val errorId: Int
    ) : Routes

    @Serializable
    data class AssignCardScreen(
        val fullName: String,
        val badgeNumber: String,
        val cardId: String
    ) : Routes

    @Serializable
    data class AssignDeviceScreen(
        val fullName: String,
        val badgeNumber: String,
        val cardId: String
    ) : Routes

    /**
     * dockName and bayNumber are the only nullable fields in any route, so this destination can be
     * built without them.
     */
    @Serializable
    data class AssignDeviceResultScreen(
        val success: Boolean,
        val fullName: String,
        val badgeNumber: String,
        val cardId: String,
        val deviceSerial: String,
        val errorId: Int,
        val isUserMode: Boolean,
        val dockName: String?,
        val bayNumber: String?
    ) : Routes
}
