/*
 * Attaches a stored auth token header to each outgoing OkHttp request, refreshing the token first
 * when it asks for it, and resends the request once after a 401. intercept picks the first usable
 * token among authTypesAllowed and calls tryRefreshIfNeeded. If that succeeds, it re-reads the
 * token from authRepo before adding the header. On a 401 it forces another refresh that continues
 * the same attempt count, then resends with the new header. Requests marked with No-Auth and
 * carrying no Authorization header skip all of this.
 */
package com.tellevel.mobile.auth.interceptor

import com.tellevel.mobile.auth.AuthToken
import com.tellevel.mobile.auth.api.error.HttpError
import com.tellevel.mobile.auth.api.v2.HttpResponseFailure
import com.tellevel.mobile.auth.client.OkHttpClientCreator
import com.tellevel.mobile.auth.login.AuthRefreshManager
import com.tellevel.mobile.auth.login.AuthRefreshServiceLocator
import com.tellevel.mobile.auth.login.AuthRepo
import com.tellevel.mobile.auth.login.AuthorizationType
import java.time.Instant
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.slf4j.LoggerFactory

class AuthInterceptor(
    private val authRepo: AuthRepo,
    private val refreshManager: AuthRefreshManager,
    private val refreshServiceLocator: AuthRefreshServiceLocator,
    private val okHttpClientCreator: OkHttpClientCreator,
    private val authTypesAllowed: List<AuthorizationType>,
) : Interceptor {
    private val logger = LoggerFactory.getLogger("AuthInterceptor")
    /**
     * Refresh calls go through this separate client, built once per interceptor, rather than
     * through the intercepted chain.
     */
    private val retryAuthOkHttpClient: OkHttpClient = okHttpClientCreator.create(false, emptyList()).build()

    private fun appendAuthHeader(
        builder: Request.Builder,
        pair: Pair<String, String>?,
    ) {
        if (pair != null) {
            builder.header(pair.first, pair.second)
        }
    }

    /**
     * authTypesAllowed is checked in order, so its order sets priority. Tokens that are missing or
     * fail isMaybeValid are skipped, and the result is null when none qualifies.
     */
    private fun getFirstValidAuthToken(): AuthToken? =
        authTypesAllowed
            .firstNotNullOfOrNull { type ->
                val authToken = authRepo.getAuthToken(type)
                if (authToken != null && authToken.isMaybeValid()) {
                    authToken
                } else {
                    null
                }
            }

    /**
     * attempts holds the next attempt number so a later call can continue the count;
     * clientSessionExpiredOrInvalid is true only after a refresh answered 400 or 401.
     */
    data class RefreshResult(
        val success: Boolean,
        val attempts: Int,
        val clientSessionExpiredOrInvalid: Boolean,
    )

    private fun processResponse(response: Response): Response {
        return response
    }

    /**
     * Recursive: each transient failure calls again with attempt + 1, and the cap at 2 allows at
     * most two refresh calls from a start of 0. Example: start 0, first refresh gets 503, retry at
     * 1 sleeps 1000 ms and fails again, call at 2 returns (false, 2, false).
     */
    private fun tryRefreshIfNeeded(
        token: AuthToken,
        clientId: String,
        attempt: Int,
        preemptively: Boolean = false,
    ): RefreshResult {
        logger.debug("tryRefreshIfNeeded attempt=$attempt")

        if (!token.isRefreshable()) {
            logger.debug("auth token can't be refreshed")
            return RefreshResult(false, attempt, false)
        }

        if (attempt >= 2) {
            logger.warn("already attempted refresh 2 times")
            return RefreshResult(false, attempt, false)
        }

        val expired = token.expires.isAfter(Instant.now())

        // preemptively skips the shouldRefresh check; the 401 path uses it to force a refresh.
        if (!token.shouldRefresh() && !preemptively) {
            logger.debug("auth token does not need to be refreshed")
            return RefreshResult(false, attempt, false)
        }

        logger.debug("auth token may need to be refreshed, doing so now, preemptively=$expired")
        val refreshService =
            refreshServiceLocator.getRefreshServiceForAuthorizationType(token.type)
                ?: return RefreshResult(false, attempt, false)

        logger.info("attempting token refresh, attempt=$attempt")
        // Linear backoff: attempt 0 refreshes at once, attempt 1 waits one second, blocking the
        // thread running the request.
        val delayMillis = attempt * 1000L
        if (delayMillis > 0) {
            Thread.sleep(delayMillis)
        }
        val result = refreshManager.performRefresh(token, refreshService, retryAuthOkHttpClient, clientId)
        return if (result.isFailure) {
            val e = result.exceptionOrNull()!!
            logger.info("token refresh failed", e)

            if (e is HttpResponseFailure) {
                val httpError: HttpError = e
                val code = httpError.code
                // 5xx, 408 and 429 count as transient and are retried; other HTTP codes stop.
                // Non-HTTP exceptions are retried below.
                if (code in 500..599 || httpError.code == 408 || httpError.code == 429) {
                    tryRefreshIfNeeded(token, clientId, attempt + 1, preemptively)
                } else {
                    // we received an auth related error, client session has likely expired or invalid
                    RefreshResult(false, attempt + 1, httpError.code == 400 || httpError.code == 401)
                }
            } else {
                tryRefreshIfNeeded(token, clientId, attempt + 1, preemptively)
            }
        } else {
            // On success, attempts includes this try, so a later 401 retry starts from the next
            // number.
            RefreshResult(true, attempt + 1, false)
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val req = chain.request()
        val builder = req.newBuilder()

        val loginConfig = authRepo.getLoginConfiguration()
        val clientId = loginConfig?.clientId

        var refreshAttempts = 0
        var canRetry = false
        val authTypeToken: AuthorizationType?

        if (req.header("No-Auth") != null && req.header("Authorization") == null) {
            // The marker header is stripped before sending, and a null authTypeToken also disables
            // the 401 retry below.
            builder.removeHeader("No-Auth")
            authTypeToken = null
        } else {
            var authToken: AuthToken? = getFirstValidAuthToken()
            authTypeToken = authToken?.type

            // Without a clientId from the login configuration, no refresh happens and no auth
            // header is added.
            if (authToken != null && authTypeToken != null && clientId != null) {
                // Starts from refreshability, but a failed refresh overrides it, so retry is
                // blocked only when the refresh itself was rejected with 400 or 401.
                canRetry = authToken.isRefreshable()
                val result = tryRefreshIfNeeded(authToken, clientId, 0)
                refreshAttempts = result.attempts
                if (result.success) {
                    // Re-read from authRepo so the header carries whatever the repo holds after
                    // the refresh.
                    authToken = authRepo.getAuthToken(authTypeToken)
                } else {
                    // unauthorized should be retried if this is a generic failure
                    // and the client session has not likely expired or been invalidated
                    canRetry = !result.clientSessionExpiredOrInvalid
                }

                appendAuthHeader(builder, authToken?.toHeaderNameValuePair())
            }
        }

        var resp = chain.proceed(builder.build())
        // Intercept 401 from response, attempt to refresh, and retry original request
        if (resp.code == 401 &&
            canRetry &&
            clientId != null &&
            authTypeToken != null
        ) {
            // If the token is gone, the original 401 response is returned unchanged.
            val authToken = authRepo.getAuthToken(authTypeToken) ?: return resp

            // Continues from refreshAttempts: if the first pass already reached 2, this fails
            // immediately without calling the server.
            val result = tryRefreshIfNeeded(authToken, clientId, refreshAttempts, true)
            val reqBody = req.body
            // This check runs after the refresh, so the token may be refreshed even though the
            // request is not resent.
            if (reqBody?.isOneShot() == true) {
                logger.warn("cannot try one-shot request body")
                return resp
            }

            if (result.success) {
                val pair = authRepo.getAuthToken(authTypeToken)?.toHeaderNameValuePair()
                if (pair != null) {
                    // The builder still holds the original request, and header replaces any
                    // existing header of the same name.
                    appendAuthHeader(builder, pair)
                    if (resp.body != null) {
                        // The 401 response is closed before proceeding again so it does not hold
                        // its connection.
                        resp.close()
                    }
                    resp = chain.proceed(builder.build())
                }
            }
        }
        return processResponse(resp)
    }

    companion object {}
}
