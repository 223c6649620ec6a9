/*
 * Holds the serialized result of assigning a device to a user: the user, an optional dock, and the
 * device's serial and friendly name.
 */
package com.tellevel.rallenor.data.model.assign_device

import androidx.compose.runtime.Immutable
import kotlinx.serialization.Serializable

@Serializable
@Immutable
data class AssignDeviceResponse(
    val user: User,
    val dock: Dock?,
    val deviceSerial: String,
    val deviceFriendlyName: String,
) {

    @Serializable
    @Immutable
    data class User(
        val firstName: String,
        val lastName: String,
        val badgeNumber: String,
    )

    /**
     * The response's dock field may be null; portNumber is kept as a String.
     */
    @Serializable
    @Immutable
    data class Dock(
        val deviceSerial: String,
        val deviceFriendlyName: String,
        val portNumber: String,
    )
}
