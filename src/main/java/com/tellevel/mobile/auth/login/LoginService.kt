/*
 * Ends the user's session for a given authorization type. Cookie-based types first clear WebView
 * and OkHttp cookies, then either post a legacy cookie-session logout or revoke a token with the
 * identity provider, as the stored login configuration decides. OAuth types call an OAuth logout
 * with the stored access token. Outcomes come back as Result values: IO and HTTP errors on the
 * cookie paths become RequestError failures, while other exceptions propagate. A successful
 * universal revoke also replaces the shared AuthStateManager state.
 */
package com.tellevel.mobile.auth.login

import android.webkit.CookieManager
import com.tellevel.mobile.auth.api.error.RequestError
import com.tellevel.mobile.auth.api.v2.AxonSessionCookie
import com.tellevel.mobile.auth.api.v2.LogoutApi
import com.tellevel.mobile.auth.api.v2.SubscriberApi
import com.tellevel.mobile.auth.client.BasicCookieJar
import com.tellevel.mobile.auth.login.universal.AuthStateManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.openid.appauth.AuthState
import okhttp3.CookieJar
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.HttpException
import java.io.IOException
import java.util.Date
import java.util.concurrent.CancellationException

class LoginService(
    private val subscriberApi: SubscriberApi,
    private val logoutApi: LogoutApi,
    private val authRepo: AuthRepo,
    private val cookieJar: CookieJar,
    private val authStateManager: AuthStateManager,
) {
    private val logger: Logger = LoggerFactory.getLogger("LoginService")

    /**
     * Only a BasicCookieJar is cleared; any other CookieJar implementation is left untouched.
     */
    private fun clearCookieJarCookies() {
        (cookieJar as? BasicCookieJar)?.clearCookies()
    }

    private suspend fun clearWebViewCookies() {
        // CookieManager is used on the main thread here. Removal finishes asynchronously and the
        // callback only logs its flag, so logout may continue before the cookies are gone.
        withContext(Dispatchers.Main) {
            logger.info("clearWebViewCookies()")
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookies { removed: Boolean ->
                logger.info("removed cookie: {}", removed)
            }
        }
    }

    private fun getAxonSessionCookieIfPresent(): AxonSessionCookie? {
        // Without a stored CookieSession token or with an empty secret, this yields null.
        val secret = authRepo.getAuthToken(AuthorizationType.CookieSession)?.secret
        // The threshold is now plus 50000 ms (50 s), and it is passed to parse together with the
        // secret.
        val threshold = Date().time + 50000
        return if (!secret.isNullOrEmpty()) {
            try {
                AxonSessionCookie.parse(
                    secret,
                    threshold
                )
            } catch (x: IllegalArgumentException) {
                // A secret that fails to parse is treated as absent, so logout proceeds as if
                // there were no cookie.
                logger.info(x.message, x)
                null
            }
        } else {
            null
        }
    }

    /**
     * Only IOException and HttpException become a failed Result, wrapped via
     * requestErrorFromThrowable. Anything else, including coroutine cancellation, is rethrown to
     * the caller.
     */
    private fun handleRetrofitSuspendException(e: Exception): Result<Boolean> {
        return when (e) {
            is IOException,
            is HttpException,
            -> {
                Result.failure(requestErrorFromThrowable(e))
            }

            else -> {
                throw e
            }
        }
    }

    private suspend fun logoutLegacy(session: AxonSessionCookie?): Result<Boolean> {
        return try {
            // With no session cookie there is nothing to send, so this still counts as success.
            if (session == null) {
                logger.info("no cookies to use for logout, returning success")
            } else {
                logoutApi.logoutCookieSession(session)
            }
            Result.success(true)
        } catch (e: Exception) {
            handleRetrofitSuspendException(e)
        }
    }

    private suspend fun logoutUniversal(type: AuthorizationType): Result<Boolean> {
        // Captured before revocation so its configuration and registration can seed the
        // replacement state.
        val authState = authStateManager.current
        val loginConfiguration = authRepo.getLoginConfiguration()
        // A missing configuration or a null client id both fall through to "" and fail early with
        // the same RequestError code as the other checks here.
        val clientId = loginConfiguration?.clientId ?: ""
        if (clientId.isEmpty()) {
            logger.error("Client Id was null during logout")
            return Result.failure(
                RequestError(
                    11110014,
                    "Client Id was null during logout"
                )
            )
        }
        val idpDomain = loginConfiguration?.idpDomain ?: ""
        if (idpDomain.isEmpty()) {
            logger.error("idpDomain was null/empty during logout")
            return Result.failure(
                RequestError(
                    11110014,
                    "idpDomain was null/empty during logout"
                )
            )
        }
        // For SessionV3 the repo's refresh token wins and AuthState's is the fallback; for
        // example, a blank repo token with AuthState's "r1" picks "r1". Other types revoke the
        // stored access token.
        var token = if (type == AuthorizationType.SessionV3) {
            listOfNotNull(
                authRepo.getAuthToken(type)?.refreshToken,
                authState.refreshToken
            ).firstOrNull { !it.isNullOrBlank() }
        } else {
            authRepo.getAuthToken(type)?.accessToken
        }
        if (token.isNullOrEmpty()) {
            logger.error("revoke token is empty during logout")
            return Result.failure(
                RequestError(
                    11110014,
                    "access token was null/empty during logout"
                )
            )
        }
        return try {
            logoutApi.revokeUniversalSession(token.orEmpty(), clientId, idpDomain, type)
            // Keep only the service configuration and client registration of the previous state
            val newAuthState = authState.authorizationServiceConfiguration?.let {
                AuthState(it)
            } ?: AuthState()
            authState.lastRegistrationResponse?.let {
                newAuthState.update(it)
            }
            // The shared state is replaced only after the revoke call returns; if the call throws,
            // the old state stays in place.
            authStateManager.replace(newAuthState)
            Result.success(true)
        } catch (e: Exception) {
            handleRetrofitSuspendException(e)
        }
    }

    private fun requestErrorFromThrowable(e: Throwable): RequestError {
        // An existing RequestError passes through unchanged; any other throwable is wrapped.
        return if (e is RequestError) {
            e
        } else {
            RequestError(e)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    suspend fun logout(type: AuthorizationType): Result<Boolean> {
        val loginConfiguration = authRepo.getLoginConfiguration()
        // A null configuration means legacy logout.
        val shouldUseUniversalAuth = loginConfiguration != null && loginConfiguration.shouldUseUniversalAuth()
        return when (type) {
            AuthorizationType.CookieSession, AuthorizationType.SessionV3 -> {
                // Cookies are cleared locally before any network call, so even a failed server
                // logout leaves no cookies behind.
                clearWebViewCookies()
                clearCookieJarCookies()
                if (!shouldUseUniversalAuth) {
                    val cookie = getAxonSessionCookieIfPresent()
                    return logoutLegacy(cookie)
                } else {
                    return logoutUniversal(type)
                }
            }
            AuthorizationType.OAuth_Unscoped, AuthorizationType.OAuth_DeviceAssignment -> {
                try {
                    // A missing token sends an empty string rather than skipping the call.
                    val accessToken = authRepo.getAuthToken(type)?.accessToken ?: ""
                    logoutApi.logoutOAuth(type, accessToken)
                    Result.success(true)
                } catch (x: CancellationException) {
                    // in the case where this call is cancelled by a coroutine being cancelled,
                    // let that exception bubble up rather than intercept and hide it.
                    throw x
                } catch (e: Exception) {
                    // Unlike the cookie paths, any exception here is returned as is, not converted
                    // to RequestError.
                    Result.failure(e)
                }
            }
            else -> {
                // Any other type fails without clearing cookies or calling the server.
                logger.warn("Unrecognized authorizationType: $type")
                return Result.failure(IllegalArgumentException("unrecognized auth type $type"))
            }
        }
    }
}
