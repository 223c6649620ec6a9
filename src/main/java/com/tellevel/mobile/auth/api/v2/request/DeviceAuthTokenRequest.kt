/*
 * Holds a device serial and a requester label that defaults to "AxonView".
 */
package com.tellevel.mobile.auth.api.v2.request

class DeviceAuthTokenRequest(
    val deviceSerial: String,
    val requestedBy: String = "AxonView"
)
