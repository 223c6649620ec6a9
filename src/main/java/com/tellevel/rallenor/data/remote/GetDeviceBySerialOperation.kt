/*
 * Fetches one device by its serial through the shared retry helper, returning a
 * NoAgencyIdException failure without sending anything when no agency id is available.
 */
package com.tellevel.rallenor.data.remote

import com.tellevel.rallenor.data.model.DataWrapper
import com.tellevel.rallenor.data.model.Device
import com.tellevel.rallenor.data.model.NoAgencyIdException
import kotlinx.coroutines.CoroutineScope

class GetDeviceBySerialOperation(
    private val retry: EcomApiWrapperWithRetry,
    private val deviceSerial: String,
) {
    suspend operator fun invoke(scope: CoroutineScope): Result<Device?> {
        val agencyId =
            retry.getAgencyId() ?: return Result.failure(NoAgencyIdException())
        EcomApiWrapperWithRetry.logger.atInfo { message = "ECOM API call: Getting device by serial" }

        // Error parsing is left to callWithRetry's default
        return retry.callWithRetry(
            call = { retry.api.getDeviceBySerial(agencyId, deviceSerial) },
            extractData = { wrapper: DataWrapper<Device>? -> wrapper?.data },
        )
    }
}
