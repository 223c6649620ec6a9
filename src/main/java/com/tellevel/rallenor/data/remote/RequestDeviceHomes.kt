/*
 * Returns the raw Retrofit device-home response for an agency ID the caller supplies, with no
 * retry, logging or unwrapping.
 */
package com.tellevel.rallenor.data.remote

import com.tellevel.rallenor.data.model.DataListWrapper
import com.tellevel.rallenor.data.model.DeviceHome
import retrofit2.Response

internal suspend fun EcomApiWrapperWithRetry.requestDeviceHomes(
    agencyId: String
): Response<DataListWrapper<DeviceHome>> = api.listDeviceHome(agencyId)
