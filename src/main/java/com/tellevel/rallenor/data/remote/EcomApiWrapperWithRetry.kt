/*
 * Wraps the ECOM API so that each public method switches to the IO dispatcher, resolves the agency
 * id and runs its request through callWithRetry, returning a Result instead of throwing.
 * callWithRetry repeats a call only while it fails with EcomException.Unauthorized, pausing by the
 * retryMilliSecs schedule. Any other outcome is returned at once. Error responses become
 * exceptions through getGenericExceptionFromResponse, which maps HTTP codes, or through a parse
 * function that reads the JSON error body first and falls back to that mapping. Caught exceptions
 * and most mapped errors are logged through logError.
 */
package com.tellevel.rallenor.data.remote

import com.tellevel.rallenor.data.model.Device
import com.tellevel.rallenor.data.model.DeviceHome
import com.tellevel.rallenor.data.model.EcomException
import com.tellevel.rallenor.data.model.Metadata
import com.tellevel.rallenor.data.model.ResponseErrorBody
import com.tellevel.rallenor.data.model.User
import com.tellevel.rallenor.data.model.assign_device.AssignDeviceException
import com.tellevel.rallenor.data.model.assign_device.AssignDeviceRequestBody
import com.tellevel.rallenor.data.model.assign_device.AssignDeviceResponse
import com.tellevel.rallenor.data.model.assign_rfid_card.AssignRfidCardException
import com.tellevel.rallenor.data.model.assign_rfid_card.AssignRfidCardRequestBody
import com.tellevel.rallenor.data.model.assign_rfid_card.AssignRfidCardResponse
import com.tellevel.rallenor.domain.use_cases.core.GetAgencyIdUseCase
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import io.github.oshai.kotlinlogging.KLogger
import io.github.oshai.kotlinlogging.slf4j.toKLogger
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory
import retrofit2.Response
import com.tellevel.rallenor.data.model.NoAgencyIdException

/**
 * True only for a failure whose exception is EcomException.Unauthorized; the elvis supplies false
 * when no exception is present.
 */
private fun <R> Result<R>.failedWith401() =
    isFailure && exceptionOrNull()?.let { it is EcomException.Unauthorized } ?: false

class EcomApiWrapperWithRetry @Inject constructor(
    private val getAgencyId: GetAgencyIdUseCase,
    private val api: EcomApi,
    private val gson: Gson,
    private val ioDispatcher: CoroutineDispatcher
) : EcomApiWrapper {
    companion object {
        private val logger: KLogger = LoggerFactory.getLogger("EcomApiWrapper").toKLogger()
    }

    /**
     * Pause before each attempt, indexed by retry count. Entry 0 is never read because the first
     * attempt does not wait. The list size of four caps the attempts at four, so a call that
     * always gets 401 waits 1 s, 2 s and 5 s (8 s in total) before the last 401 is returned.
     */
    private val retryMilliSecs = listOf(
        0L, // 0 seconds
        1 * 1000L, // 1 second
        2 * 1000L, // 2 seconds
        5 * 1000L // 5 seconds
    )

    /**
     * Success needs both a 2xx response and a non-null transform result. A 2xx response with a
     * null payload still goes to toError, and the generic mapping turns a 200 into
     * EcomException.Unknown. Exceptions thrown by call or transform are logged and returned as
     * failures.
     */
    private suspend fun <T, R> callWithRetry(
        call: suspend () -> Response<T>,
        transform: (T?) -> R?,
        // Default error mapping
        toError: (Response<*>) -> Throwable = ::getGenericExceptionFromResponse,
        // Retry while the call fails with 401 - optional
        retryOn401: Boolean = true
    ): Result<R> {
        var retryCount = 0

        while (true) {
            if (retryCount > 0) {
                // The loop returns once retryCount reaches the list size, so the index here is at
                // most 3.
                val delayTime = retryMilliSecs[retryCount]
                logger.atWarn { message = "ECOM API call retry: $retryCount" }
                delay(delayTime)
            }
            val result: Result<R> = try {
                val response = call()
                // transform runs before the status check; on an error response body() is null, so
                // transform receives null.
                val transformedResult = transform(response.body())
                if (response.isSuccessful && transformedResult != null)
                    Result.success(transformedResult)
                else
                    Result.failure(toError(response))
            } catch (e: Exception) {
                logError(exception = e)
                Result.failure(e)
            }

            // Incremented before the check, so after the fourth attempt it equals 4 and the loop
            // returns.
            retryCount++
            if (retryOn401 && result.failedWith401())
                // With no else, exhausted retries fall through and return the last 401 failure.
                if (retryCount < retryMilliSecs.count())
                    continue

            return result
        }
    }

    /**
     * EcomException subclasses log only their class name; other exceptions also log their message.
     */
    private fun logError(exception: Throwable, code: Int = 0) {
        when (exception) {
            is EcomException -> logger.atError {
                cause = exception
                message = "ECOM API error $code: ${exception::class.simpleName}"
            }
            else -> logger.atError {
                cause = exception
                message = "ECOM API error${exception.javaClass.simpleName}: ${exception.message}"
            }

        }
    }

    /**
     * Maps by HTTP status alone: 401, 403, 429 and 500 each get their own exception, and any other
     * code, including a 2xx with a null payload, becomes Unknown. Each result is logged with its
     * code.
     */
    private fun getGenericExceptionFromResponse(response: Response<*>): Throwable {
        val exception = when (response.code()) {
            401 -> EcomException.Unauthorized
            403 -> EcomException.Forbidden
            500 -> EcomException.InternalServerError
            429 -> EcomException.TooManyRequests
            else -> EcomException.Unknown
        }
        logError(exception, response.code())
        return exception
    }

    // External Functions
    override suspend fun listDeviceHome(): Result<List<DeviceHome>> =
        withContext(ioDispatcher) {
            // A missing agency id returns NoAgencyIdException before any request. Every public
            // method starts with this guard.
            val agencyId = getAgencyId() ?: return@withContext Result.failure(NoAgencyIdException())
            logger.atInfo { message = "ECOM API call: Getting device homes" }
            callWithRetry(
                call = { api.listDeviceHome(agencyId) },
                transform = { it?.data }
            )
        }

    /**
     * retryOn401 is false, so a 401 is returned at once.
     */
    override suspend fun getUsers(query: String): Result<List<User>> =
        withContext(ioDispatcher) {
            val agencyId = getAgencyId() ?: return@withContext Result.failure(NoAgencyIdException())
            logger.atInfo { message = "ECOM API call: Getting users" }
            callWithRetry(
                call = { api.getUsers(agencyId, query) },
                transform = { it?.data },
                retryOn401 = false
            )
        }

    override suspend fun getDeviceBySerial(deviceSerial: String): Result<Device> =
        withContext(ioDispatcher) {
            val agencyId = getAgencyId() ?: return@withContext Result.failure(NoAgencyIdException())
            logger.atInfo { message = "ECOM API call: Getting device by serial" }
            callWithRetry(
                call = { api.getDeviceBySerial(agencyId, deviceSerial) },
                transform = { it?.data }
            )
        }

    override suspend fun getDeviceMetadata(deviceId: String): Result<List<Metadata>> =
        withContext(ioDispatcher) {
            val agencyId = getAgencyId() ?: return@withContext Result.failure(NoAgencyIdException())
            logger.atInfo { message = "ECOM API call: Getting device metadata" }
            callWithRetry(
                call = { api.getDeviceMetadata(agencyId, deviceId) },
                transform = { it?.data }
            )
        }

    /**
     * The payload is the bare list, so an empty list is still a success; only a missing body
     * counts as failure.
     */
    override suspend fun listAssignableDevices(deviceHomeId: String): Result<List<String>> =
        withContext(ioDispatcher) {
            val agencyId = getAgencyId() ?: return@withContext Result.failure(NoAgencyIdException())
            logger.atInfo { message = "ECOM API call: Getting assignable devices" }
            // The body is the bare list, returned as-is.
            callWithRetry(
                call = { api.listAssignableDevices(agencyId, deviceHomeId) },
                transform = { it },
                toError = ::parseAssignableDevicesErrorResponse,
                retryOn401 = false
            )
        }

    override suspend fun assignDevice(body: AssignDeviceRequestBody): Result<AssignDeviceResponse> =
        withContext(ioDispatcher) {
            val agencyId = getAgencyId() ?: return@withContext Result.failure(NoAgencyIdException())
            logger.atInfo { message = "ECOM API call: Assigning device to user" }
            callWithRetry(
                call = { api.assignDevice(agencyId, body) },
                transform = { it?.data },
                toError = ::parseAssignDeviceErrorResponse,
                retryOn401 = false
            )
        }

    override suspend fun assignRfidCardToUser(body: AssignRfidCardRequestBody): Result<AssignRfidCardResponse> =
        withContext(ioDispatcher) {
            val agencyId = getAgencyId() ?: return@withContext Result.failure(NoAgencyIdException())
            logger.atInfo { message = "ECOM API call: Assigning RFID card to user" }
            // This response is not wrapped, so it passes through unchanged.
            callWithRetry(
                call = { api.assignRfidCardToUser(agencyId, body) },
                transform = { it },
                toError = ::parseAssignRfidCardErrorResponse,
                retryOn401 = false
            )
        }

    /**
     * Decides by the status inside the first error of the JSON body, not by the HTTP code. A body
     * status of 404 is split by description into UserNotFound or DeviceNotFound, or else Unknown.
     * Any other status, or an unreadable or invalid body, falls back to
     * getGenericExceptionFromResponse.
     */
    private fun parseAssignDeviceErrorResponse(response: Response<*>): Throwable {
        val errorBody = runCatching {
            // string() consumes the OkHttp body, so it can be read only once.
            val raw = response.errorBody()?.string()
            if (raw != null) {
                gson.fromJson<ResponseErrorBody>(
                    raw,
                    object : TypeToken<ResponseErrorBody>() {}.type
                )
            } else {
                null
            }
        }.getOrElse { e ->
            when (e) {
                is JsonSyntaxException, // JSON body is present and is invalid
                is IOException -> null // Cannot read body as String
                else -> throw e
            }
        }
        // An empty or absent errors list leaves statusCode null, which takes the generic path.
        val firstError = errorBody?.errors?.firstOrNull()
        val statusCode = firstError?.status
        return when (statusCode) {
            // also applies to whichever exception the inner when picks, so the specific 404
            // results are logged too.
            404 -> {
                when (firstError?.description) {
                    "UserNotFound" -> AssignDeviceException.UserNotFound
                    "DeviceNotFound" -> AssignDeviceException.DeviceNotFound
                    else -> EcomException.Unknown
                }.also { logError(it, statusCode) }
            }
            else -> getGenericExceptionFromResponse(response)
        }
    }

    /**
     * Decodes the same way, but a body status of 404 always means UserNotFound, and 422 is split
     * by description.
     */
    private fun parseAssignRfidCardErrorResponse(response: Response<*>): Throwable {
        val errorBody = runCatching {
            val raw = response.errorBody()?.string()
            if (raw != null) {
                gson.fromJson<ResponseErrorBody>(
                    raw,
                    object : TypeToken<ResponseErrorBody>() {}.type
                )
            } else {
                null
            }
        }.getOrElse { e ->
            when (e) {
                is JsonSyntaxException, // JSON body is present and is invalid
                is IOException -> null // Cannot read body as String
                else -> throw e
            }
        }
        val firstError = errorBody?.errors?.firstOrNull()
        val statusCode = firstError?.status
        return when (statusCode) {
            404 -> {
                AssignRfidCardException.UserNotFound.also { logError(it, statusCode) }
            }
            // The two recognised 422 results are returned without logging; only the Unknown
            // fallback is logged.
            422 -> {
                when (firstError?.description) {
                    "UserAlreadyHasCard" -> AssignRfidCardException.UserAlreadyHasCard
                    "CardAlreadyAssigned" -> AssignRfidCardException.CardAlreadyAssigned
                    else -> EcomException.Unknown.also { logError(it, statusCode) }
                }
            }
            else -> getGenericExceptionFromResponse(response)
        }
    }

    /**
     * Decodes the same way again; only a 404 with exactly this description becomes
     * NoAssignableDeviceFound, and any other 404 description becomes a logged Unknown.
     */
    private fun parseAssignableDevicesErrorResponse(response: Response<*>): Throwable {
        val errorBody = runCatching {
            val raw = response.errorBody()?.string()
            if (raw != null) {
                gson.fromJson<ResponseErrorBody>(
                    raw,
                    object : TypeToken<ResponseErrorBody>() {}.type
                )
            } else {
                null
            }
        }.getOrElse { e ->
            when (e) {
                is JsonSyntaxException, // JSON body is present and is invalid
                is IOException -> null // Cannot read body as String
                else -> throw e
            }
        }
        val firstError = errorBody?.errors?.firstOrNull()
        val statusCode = firstError?.status
        return when (statusCode) {
            404 -> {
                when (firstError?.description) {
                    "No assignable device found" ->
                        AssignDeviceException.NoAssignableDeviceFound
                    else ->
                        EcomException.Unknown.also { logError(it, statusCode) }
                }
            }
            else -> getGenericExceptionFromResponse(response)
        }
    }

}
