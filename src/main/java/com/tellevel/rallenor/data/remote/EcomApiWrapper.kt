/*
 * Mirrors EcomApi but without the agency UUID parameter, Retrofit's Response, or the DataWrapper
 * and DataListWrapper envelopes, so an implementation has to supply the agency itself and unwrap
 * each payload. Every method returns Kotlin's Result, which holds either that payload or the
 * failure as a value.
 */
package com.tellevel.rallenor.data.remote

import com.tellevel.rallenor.data.model.Device
import com.tellevel.rallenor.data.model.DeviceHome
import com.tellevel.rallenor.data.model.Metadata
import com.tellevel.rallenor.data.model.User
import com.tellevel.rallenor.data.model.assign_device.AssignDeviceRequestBody
import com.tellevel.rallenor.data.model.assign_device.AssignDeviceResponse
import com.tellevel.rallenor.data.model.assign_rfid_card.AssignRfidCardRequestBody
import com.tellevel.rallenor.data.model.assign_rfid_card.AssignRfidCardResponse

interface EcomApiWrapper {
    suspend fun listDeviceHome(): Result<List<DeviceHome>>

    suspend fun getUsers(query: String): Result<List<User>>

    suspend fun getDeviceBySerial(deviceSerial: String): Result<Device>

    suspend fun listAssignableDevices(deviceHomeId: String): Result<List<String>>

    suspend fun assignDevice(body: AssignDeviceRequestBody): Result<AssignDeviceResponse>

    /**
     * The success value is AssignRfidCardResponse itself, because EcomApi already returns that
     * body unwrapped.
     */
    suspend fun assignRfidCardToUser(body: AssignRfidCardRequestBody): Result<AssignRfidCardResponse>

    suspend fun getDeviceMetadata(deviceId: String): Result<List<Metadata>>
}
