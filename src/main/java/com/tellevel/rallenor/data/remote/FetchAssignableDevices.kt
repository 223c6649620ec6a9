/*
 * Fetches the IDs of devices that can be assigned to a device home for the current agency, using
 * the retrying ECOM wrapper.
 */
package com.tellevel.rallenor.data.remote

import com.tellevel.rallenor.data.model.NoAgencyIdException

internal suspend fun EcomApiWrapperWithRetry.listAssignableDevices(
    deviceHomeId: String
): Result<List<String>> {
    // With no agency ID, this returns NoAgencyIdException before logging or calling the API.
    val agencyId = getAgencyId() ?: return Result.failure(NoAgencyIdException())
    EcomApiWrapperWithRetry.logger.atInfo { message = "ECOM API call: Getting assignable devices" }
    return callWithRetry(
        apiCall = { api.listAssignableDevices(agencyId, deviceHomeId) },
        getData = { model -> model },
        errorHandler = ::parseAssignableDevicesErrorResponse,
        false
    )
}
