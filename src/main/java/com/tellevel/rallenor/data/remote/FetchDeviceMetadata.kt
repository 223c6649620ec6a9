/*
 * Fetches one device's metadata for the current agency through callWithRetry.
 */
package com.tellevel.rallenor.data.remote

import com.tellevel.rallenor.data.model.Metadata
import com.tellevel.rallenor.data.model.NoAgencyIdException

internal suspend fun EcomApiWrapperWithRetry.getDeviceMetadata(
    deviceId: String
): Result<List<Metadata>> {
    val agencyId = getAgencyId() ?: return Result.failure(NoAgencyIdException())
    EcomApiWrapperWithRetry.logger.atInfo { message = "ECOM API call: Getting device metadata" }
    return callWithRetry(
        apiCall = { api.getDeviceMetadata(agencyId, deviceId) },
        getData = { dataWrapper -> dataWrapper?.data },
    )
}
