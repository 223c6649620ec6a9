/*
 * Fetches the current agency's device homes as a callable object. It uses the wrapper's agency
 * lookup, logger and callWithRetry, and extractDeviceHomes takes the data list out of the body.
 * Without an agency id it returns NoAgencyIdException and makes no request.
 */
package com.tellevel.rallenor.data.remote

import com.tellevel.rallenor.data.model.DataListWrapper
import com.tellevel.rallenor.data.model.DeviceHome
import com.tellevel.rallenor.data.model.NoAgencyIdException

/**
 * Gets the device homes of the current agency.
 */
internal class EcomApiWrapperWithRetryListDeviceHome2(private val retry: EcomApiWrapperWithRetry) {
    suspend operator fun invoke(): Result<List<DeviceHome>> {
        val agencyId = retry.getAgencyId() ?: return Result.failure(NoAgencyIdException())
        EcomApiWrapperWithRetry.logger.atInfo { message = "ECOM API call: Getting device homes" }
        return retry.callWithRetry(
            request = listDeviceHomeRequest(retry, agencyId),
            getResult = ::extractDeviceHomes
        )
    }

    private fun extractDeviceHomes(wrapper: DataListWrapper<DeviceHome>?) = wrapper?.data
}
