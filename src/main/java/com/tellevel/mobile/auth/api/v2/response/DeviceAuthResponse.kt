/*
 * Outcome of a device auth request: either a JWT or a typed DeviceAuthFailure.
 */
package com.tellevel.mobile.auth.api.v2.response

sealed class DeviceAuthResponse {
    data class Success(
        val jwt: Jwt
    ) : DeviceAuthResponse()

    data class Failure(
        val deviceAuthFailure: DeviceAuthFailure
    ) : DeviceAuthResponse()
}
