/*
 * Wraps a Retrofit service for the device pairing endpoints, both of which return a Jwt. One
 * endpoint fetches an auth token for a device serial number, and the other posts a nonce to get a
 * signed public key for bonding. The service is created once, at construction, and is tied to the
 * SessionV3 and CookieSession authorization types.
 */
package com.tellevel.mobile.auth.api.v2

import com.tellevel.mobile.auth.api.v2.response.Jwt
import com.tellevel.mobile.auth.login.AuthorizationType
import com.tellevel.mobile.auth.network.RetrofitBuilder
import com.tellevel.mobile.sdk.backoff.BackoffRegistry
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import okhttp3.RequestBody
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

class DeviceAuthApi(
    retrofitBuilder: RetrofitBuilder,
    private val backoffRegistry: BackoffRegistry,
    private val ioCoroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    private val logger: Logger = LoggerFactory.getLogger("DeviceAuthApi")
    /**
     * Unlike the lazy service in LoginPublicApi, this one is built eagerly during construction.
     */
    private val deviceAuthService: DeviceAuthService = retrofitBuilder.getService(DeviceAuthService::class.java, listOf(AuthorizationType.SessionV3, AuthorizationType.CookieSession))

    companion object

    interface DeviceAuthService {
        /**
         * The agency segment is a fixed literal in the path. Only deviceSerial is filled in, and
         * Retrofit URL-encodes it by default.
         */
        @GET("/api/v1/agencies/agency__id__placeholder/mobile/pairing/{deviceSerial}/token")
        suspend fun fetchAuthToken(
            @Header("X-Requested-With") requestedWithHeader: String,
            @Path("deviceSerial") deviceSerialNumber: String
        ): Jwt

        /**
         * The nonce body is sent unchanged, with whatever content type the caller set on the
         * RequestBody.
         */
        @POST("/api/v1/agencies/agency__id__placeholder/mobile/pairing/{deviceSerial}/signKey")
        suspend fun fetchSignedPublicKeyForBonding(
            @Header("X-Requested-With") requestedWithHeader: String,
            @Path("deviceSerial") deviceSerialNumber: String,
            @Body nonce: RequestBody
        ): Jwt
    }

}
