/*
 * Holds a device's public key bytes and serial, plus a requester label.
 */
package com.tellevel.mobile.auth.api.v2.request

class DeviceAuthSigningRequest(
    val mobileAppPublicKeyData: ByteArray,
    val deviceSerial: String,
    val requestedWith: String = "AxonView"
)
