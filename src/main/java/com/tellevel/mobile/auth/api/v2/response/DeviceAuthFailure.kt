package com.tellevel.mobile.auth.api.v2.response

/**
 * Represents different failure scenarios when requesting registration data from the Device Auth API
 */
sealed class DeviceAuthFailure(cause: Exception) : Exception(cause) {

    /**
     * The device serial number is not recognized by the server
     */
    class DeviceNotFound(cause: Exception) : DeviceAuthFailure(cause)

    /**
     * The device is recognized, but access to it is forbidden for the officer
     */
    class UserForbidden(cause: Exception) : DeviceAuthFailure(cause)

    /**
     * Server returned an unexpected error
     */
    class ServerError(cause: Exception) : DeviceAuthFailure(cause)

    /**
     * Network or I/O error
     */
    class NetworkError(cause: Exception) : DeviceAuthFailure(cause)

    /**
     * Like every subtype, this keeps the original exception as its cause. Since the class is
     * sealed, exhaustive when expressions must handle this case too.
     */
    class AuthenticationRequired(cause: Exception) : DeviceAuthFailure(cause)
}
