/*
 * Sends one device log as a multipart POST through a Retrofit service. uploadLog builds the call
 * with createCall, runs it synchronously, and parseResponse turns the reply into true or a
 * ResponseError; an IOException from execution is wrapped in ResponseError as well. The service
 * comes from RetrofitBuilder with the SessionV3 and CookieSession authorization types, and any
 * header from the params is added through a header map. The call blocks, so it belongs on a worker
 * thread.
 */
package com.ixlevik.sdk.network.services

import androidx.annotation.WorkerThread
import com.tellevel.mobile.auth.login.AuthorizationType
import com.tellevel.mobile.auth.network.RetrofitBuilder
import com.ixlevik.sdk.api.error.ResponseError
import com.ixlevik.sdk.network.model.LogUploadRequestParams
import com.ixlevik.sdk.util.FileUtils
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.slf4j.LoggerFactory
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

class LogUploadApi(builder: RetrofitBuilder) {
    private val logger = LoggerFactory.getLogger(TAG)

    /**
     * Built once per instance and reused by every upload.
     */
    private val service = builder.getService(
        LogUploadService::class.java,
        listOf(
            AuthorizationType.SessionV3,
            AuthorizationType.CookieSession
        )
    )

    private fun createCall(requestParams: LogUploadRequestParams): Call<ResponseBody> {
        // The file's extension picks the type: ".gz" gives application/x-gzip, ".zip" gives
        // application/zip, anything else gives text/plain. Bytes-only uploads are always
        // text/plain, but when both are set the type follows the file while the body uses the
        // bytes.
        val mediaType = when {
            requestParams.logFile != null -> FileUtils.getFileNameAndExtension(requestParams.logFile)[1].let { type ->
                if (type == ".gz") {
                    "application/x-gzip".toMediaType()
                } else if (type == ".zip") {
                    "application/zip".toMediaType()
                } else {
                    "text/plain".toMediaType()
                }
            }
            else -> "text/plain".toMediaType()
        }

        // Bytes win over the file; if neither was set, the !! throws NullPointerException before
        // any request is made.
        val logBody = if (requestParams.logBytes != null) {
            requestParams.logBytes.toRequestBody(mediaType)
        } else {
            requestParams.logFile!!.asRequestBody(mediaType)
        }
        // Sent under the form field "log" with the name from the params as the part's filename.
        val logBodyPart =
            MultipartBody.Part.createFormData("log", requestParams.logFileName, logBody)

        val authHeaderAsMap = if (requestParams.authHeader != null) {
            val authHeader = requestParams.authHeader
            // Any other header name throws IllegalArgumentException; uploadLog does not catch it,
            // so it reaches the caller unwrapped. Builder.withAuthorization always produces
            // "Authorization".
            if (authHeader.first != "Cookie" && authHeader.first != "Authorization") {
                throw IllegalArgumentException("only Cookie and Authorization headers supported for auth")
            }

            mapOf(authHeader.first to authHeader.second)
        } else emptyMap<String, String>()

        return service.uploadDeviceLog(
            authHeaderAsMap,
            requestParams.agencyId,
            requestParams.deviceId,
            requestParams.deviceModelString,
            requestParams.logVariant.toString(),
            logBodyPart
        )
    }

    @Throws(ResponseError::class)
    private fun parseResponse(response: Response<ResponseBody>): Boolean {
        val status = response.code()
        if (response.isSuccessful) {
            return true
        }

        val errorBody = response.errorBody()
        // A length of -1 (unknown) or 0 skips logging. string() consumes the body, and a read
        // failure is only logged, so the ResponseError below is still thrown.
        if (errorBody != null && errorBody.contentLength() > 0) {
            try {
                logger.warn("log upload error body: ${errorBody.string()}")
            } catch (e: IOException) {
                logger.error(e.message, e)
            }
        }

        // Every non-2xx reply ends here, so this method returns true or throws and never returns
        // false.
        throw ResponseError(status, response.message())
    }

    @WorkerThread
    @Throws(ResponseError::class)
    fun uploadLog(params: LogUploadRequestParams): Boolean {
        try {
            val call = createCall(params)
            val response = call.execute()
            return parseResponse(response)
        } catch (e: IOException) {
            throw ResponseError(e)
        }
    }

    /**
     * Path segments come from the params, e.g.
     * /api/v1/agencies/A1/devices/D1/deviceModel/axon_view_android/logs/trace.
     */
    interface LogUploadService {
        @Multipart
        @POST("/api/v1/agencies/{agencyId}/devices/{deviceId}/deviceModel/{deviceModel}/logs/{logVariant}")
        fun uploadDeviceLog(
                @HeaderMap authHeader: Map<String, String>,
                @Path("agencyId") agencyId: String,
                @Path("deviceId") deviceId: String,
                @Path("deviceModel") deviceModel: String,
                @Path("logVariant") logVariant: String,
                @Part logFile: MultipartBody.Part
        ): Call<ResponseBody>
    }

    companion object {
        private const val TAG = "LogUploadApi"
    }
}
