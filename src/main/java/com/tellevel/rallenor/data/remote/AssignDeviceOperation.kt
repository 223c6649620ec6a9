/*
 * Assigns a device to a user through the shared retry helper. The agency id is read first, and if
 * none is available it returns a NoAgencyIdException failure before any logging or request.
 */
package com.tellevel.rallenor.data.remote

import com.tellevel.rallenor.data.model.DataWrapper
import com.tellevel.rallenor.data.model.NoAgencyIdException
import com.tellevel.rallenor.data.model.assign_device.AssignDeviceRequestBody
import com.tellevel.rallenor.data.model.assign_device.AssignDeviceResponse
import kotlinx.coroutines.CoroutineScope

class AssignDeviceOperation(
    private val retry: EcomApiWrapperWithRetry,
    private val body: AssignDeviceRequestBody,
) {
    suspend operator fun invoke(scope: CoroutineScope): Result<AssignDeviceResponse?> {
        val agencyId =
            retry.getAgencyId() ?: return Result.failure(NoAgencyIdException())
        EcomApiWrapperWithRetry.logger.atInfo { message = "ECOM API call: Assigning device to user" }

        // The response comes wrapped, so only its data field is returned, and a null wrapper gives
        // a successful null result.
        return retry.callWithRetry(
            call = { retry.api.assignDevice(agencyId, body) },
            extractData = { wrapper: DataWrapper<AssignDeviceResponse>? -> wrapper?.data },
            parseError = { errorBody -> retry.parseAssignDeviceErrorResponse(errorBody) },
        )
    }
}
