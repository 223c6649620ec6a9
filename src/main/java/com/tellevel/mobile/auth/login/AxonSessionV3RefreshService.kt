/*
 * Refreshes a session token with an OAuth refresh_token grant posted to the token endpoint from
 * the stored login configuration. Before each attempt, it waits if the last success or failure was
 * too recent. It measures this with elapsed-realtime timestamps kept in two fields of the
 * instance. On success it writes the new tokens into the current AppAuth state and returns a fresh
 * SessionV3 token. Every error, including a non-2xx response, comes back as a failed Result rather
 * than a thrown exception.
 */
package com.tellevel.mobile.auth.login

import com.tellevel.mobile.auth.AuthToken
import com.tellevel.mobile.auth.AuthTokenFactory
import com.tellevel.mobile.auth.api.v2.HttpResponseFailure
import com.tellevel.mobile.auth.api.v2.response.OauthRefreshToken
import com.tellevel.mobile.auth.login.universal.AuthStateManager
import com.tellevel.mobile.sdk.RealtimeClock
import com.tellevel.mobile.sdk.thread.Sleeper
import com.tellevel.mobile.sdk.thread.SleeperImpl
import com.google.gson.Gson

import java.io.IOException
import java.time.Instant

import net.openid.appauth.TokenResponse

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

import org.slf4j.LoggerFactory

import retrofit2.Response

internal class AxonSessionV3RefreshService(
    private val authRepo: AuthRepo,
    private val authStateManager: AuthStateManager,
    private val realtimeClock: RealtimeClock,
    private val sleeper: Sleeper = SleeperImpl(),
) : AuthRefreshService {

    private val gson = Gson()
    private val logger = LoggerFactory.getLogger("AxonSessionV3RefreshService")

    /**
     * A value of -1 means no such event yet, and the later checks test for a value above 0 to skip
     * an unset timestamp.
     */
    private var lastRefreshTime = -1L
    private var lastRefreshFailure = -1L

    /**
     * A recorded success takes priority over any failure. Example: if the last success was at
     * 10_000 ms and now is 12_000, elapsed is 2_000 and the wait is 3_000. If there was only a
     * failure, at 10_000 with now 10_500, the wait is 1_500.
     */
    private fun delayIfNecessary() {
        val newDelay = realtimeClock.elapsedRealtime()
        val delay = when {
            // After a successful refresh, don't refresh more than once every 5 seconds
            lastRefreshTime > 0 -> {
                // Clamping to zero means a clock reading below the stored time gives the full
                // window, never a longer one.
                val elapsed = (newDelay - lastRefreshTime).coerceAtLeast(0)
                if (elapsed >= DELAY_ON_SUCCESS) {
                    0L
                } else {
                    logger.error("RAPID REFRESH - last token refreshed successfully $elapsed ms ago")
                    DELAY_ON_SUCCESS - elapsed
                }
            }
            // With no successful refresh yet but a failed one, don't refresh more than
            // once every 2 seconds
            lastRefreshFailure > 0 -> {
                val elapsed = (newDelay - lastRefreshFailure).coerceAtLeast(0)
                if (elapsed >= DELAY_ON_FAILURE) {
                    0L
                } else {
                    logger.warn("RAPID REFRESH - last token refresh failure was only $elapsed ms ago")
                    DELAY_ON_FAILURE - elapsed
                }
            }
            else -> 0L
        }

        // If we decided to delay, sleep that long
        if (delay > 0) {
            logger.info("token refresh sleeping $delay ms")
            sleeper.sleep(delay)
        }
    }

    override fun fetchRefreshToken(
        existingAuthToken: AuthToken,
        okHttpClient: OkHttpClient,
        clientId: String,
    ): Result<AuthToken> = kotlin.runCatching {

        // Throttling runs first, so even calls that later fail on a missing refresh token or
        // endpoint still wait.
        delayIfNecessary()

        // These precondition failures do not set lastRefreshFailure, so they never trigger the
        // failure delay.
        val refreshToken = existingAuthToken.refreshToken
            ?: throw IllegalArgumentException("missing refresh token")

        val config = authRepo.getLoginConfiguration()
        val refreshTokenUrl = config?.tokenEndpoint
            ?: throw IllegalArgumentException("no token endpoint found")

        val data = FormBody.Builder()
            .add("client_id", clientId)
            .add("grant_type", "refresh_token")
            .add("refresh_token", refreshToken)
            .build()

        val request = Request.Builder()
            .url(refreshTokenUrl)
            .post(data)
            .build()

        // This is OkHttp's synchronous call, so the calling thread waits for the network.
        val response = okHttpClient.newCall(request).execute()

        if (response.isSuccessful) {
            val body = response.body?.string()
            if (body != null) {
                val refresh = gson.fromJson(body, OauthRefreshToken::class.java)
                val currentAuthState = authStateManager.getCurrent()
                val tokenResponse = currentAuthState.lastTokenResponse
                val now = Instant.now()
                // expires_in is in seconds from now; for example, 3600 gives an expiry one hour
                // after this call.
                val newExpires = now.plusSeconds(refresh.expires_in)
                val newRefreshExpires = now.plusSeconds(refresh.refresh_token_expires_in)
                // The existing AppAuth token response is rebuilt by overwriting three fields in
                // its JSON form: refresh_token, access_token and expires_at, in epoch
                // milliseconds. If there is no last token response, the auth state is left as is,
                // but the new token is still returned.
                tokenResponse?.jsonSerialize()?.put("refresh_token", refresh.refresh_token)?.put("expires_at", newExpires.toEpochMilli())?.put("access_token", refresh.access_token)?.let {
                    val ghettoTokenResponse = TokenResponse.jsonDeserialize(it)
                    currentAuthState.update(ghettoTokenResponse, null)
                }
                // The success time is recorded before the factory runs, so a null result from the
                // factory still counts as a success for throttling.
                lastRefreshTime = realtimeClock.elapsedRealtime()
                AuthTokenFactory.create(
                    type = AuthorizationType.SessionV3,
                    token = refresh.access_token,
                    expiresAt = newExpires,
                    refreshToken = refresh.refresh_token,
                    refreshExpires = newRefreshExpires,
                    createdAt = now,
                ) ?: throw IOException("response body missing")
            } else {
                throw IOException("response body missing")
            }
        } else {
            // Only non-2xx HTTP responses record a failure time; exceptions thrown elsewhere do
            // not.
            lastRefreshFailure = realtimeClock.elapsedRealtime()
            logger.warn("failed to get refresh token, response: ${response.code}")
            if (response.body != null) {
                // The error body and status are wrapped in a Retrofit error Response, so the
                // failure carries the same HttpResponseFailure type.
                throw HttpResponseFailure(Response.error<Unit>(response.body!!, response))
            } else {
                throw IOException("unexpected response ${response.code}")
            }
        }
    }

    companion object {
        /**
         * Both windows are in milliseconds and are compared against differences of elapsedRealtime
         * readings.
         */
        private const val DELAY_ON_SUCCESS = 5_000L
        private const val DELAY_ON_FAILURE = 2_000L
    }
}
