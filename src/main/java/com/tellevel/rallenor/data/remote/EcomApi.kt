/*
 * Declares the Retrofit endpoints for one agency's device homes, users, devices, device pooling
 * and device metadata, and every path takes the agency UUID as its first variable segment. Each
 * method is a suspend call that returns Retrofit's Response, so an HTTP error status comes back as
 * an unsuccessful Response for the caller to check rather than as a thrown exception. Reads are
 * GETs with path or query values, and the two writes POST a body serialized by the Retrofit
 * instance's converter.
 */
package com.tellevel.rallenor.data.remote

import com.tellevel.rallenor.data.model.DataListWrapper
import com.tellevel.rallenor.data.model.DataWrapper
import com.tellevel.rallenor.data.model.Device
import com.tellevel.rallenor.data.model.DeviceHome
import com.tellevel.rallenor.data.model.Metadata
import com.tellevel.rallenor.data.model.User
import com.tellevel.rallenor.data.model.assign_device.AssignDeviceRequestBody
import com.tellevel.rallenor.data.model.assign_device.AssignDeviceResponse
import com.tellevel.rallenor.data.model.assign_rfid_card.AssignRfidCardRequestBody
import com.tellevel.rallenor.data.model.assign_rfid_card.AssignRfidCardResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface EcomApi {
    @GET("api/v1/agencies/{agencyUuid}/devices/homes/list")
    suspend fun listDeviceHome(
        @Path("agencyUuid") agencyUuid: String,
    ): Response<DataListWrapper<DeviceHome>>

    @GET("api/v1/agencies/{agencyUuid}/users2")
    suspend fun getUsers(
        @Path("agencyUuid") agencyUuid: String,
        @Query("q") query: String,
    ): Response<DataListWrapper<User>>

    /**
     * The payload is a bare list of strings with no DataListWrapper around it.
     */
    @GET("api/v1/agencies/{agencyUuid}/devicepooling/devicehomes/{deviceHomeId}/assignabledevices")
    suspend fun listAssignableDevices(
        @Path("agencyUuid") agencyUuid: String,
        @Path("deviceHomeId") deviceHomeId: String,
    ): Response<List<String>>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, so any path prefix in
     * the base URL is dropped, unlike the relative paths above.
     */
    @GET("/api/v1/agencies/{agencyUuid}/devices/serial/{deviceSerial}")
    suspend fun getDeviceBySerial(
        @Path("agencyUuid") agencyUuid: String,
        @Path("deviceSerial") deviceSerial: String,
    ): Response<DataWrapper<Device>>

    @POST("api/v1/agencies/{agencyUuid}/devicepooling/assign")
    suspend fun assignDevice(
        @Path("agencyUuid") agencyUuid: String,
        @Body body: AssignDeviceRequestBody,
    ): Response<DataWrapper<AssignDeviceResponse>>

    /**
     * Unlike assignDevice, the response body is not wrapped in DataWrapper.
     */
    @POST("api/v1/agencies/{agencyUuid}/devicepooling/associatecard")
    suspend fun assignRfidCardToUser(
        @Path("agencyUuid") agencyUuid: String,
        @Body body: AssignRfidCardRequestBody,
    ): Response<AssignRfidCardResponse>

    /**
     * The leading slash also resolves this path from the host root, and the metadata list arrives
     * inside a single DataWrapper.
     */
    @GET("/api/v1/agencies/{agencyUuid}/metadata/{deviceId}")
    suspend fun getDeviceMetadata(
        @Path("agencyUuid") agencyUuid: String,
        @Path("deviceId") deviceId: String,
    ): Response<DataWrapper<List<Metadata>>>
}
