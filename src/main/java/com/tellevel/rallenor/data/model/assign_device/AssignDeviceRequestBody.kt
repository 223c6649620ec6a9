/*
 * Request payload pairing a badge scan with a device home UUID; the secondary constructor wraps a
 * raw RFID card ID into BadgeScan's content.
 */
package com.tellevel.rallenor.data.model.assign_device

data class AssignDeviceRequestBody(
    val badgeScan: BadgeScan,
    val deviceHomeUuid: String
) {
    data class BadgeScan(
        val content: String
    )

    constructor(rfidCardId: String, deviceHomeUuid: String) : this(
        badgeScan = BadgeScan(rfidCardId),
        deviceHomeUuid = deviceHomeUuid
    )
}
