/*
 * Runs a direct username-and-password sign-in and reports the outcome through two LiveData values
 * that the UI observes. login first stores the client id in any saved login configuration. It
 * then, in viewModelScope, calls signIn, builds a session cookie whose expiry comes from a session
 * check or a per-client default, fetches a token for some authorization types, records analytics
 * and persists the login through loginHelper. Success sets loginComplete to true, while any
 * exception becomes a message in errorResult plus a failed-login event. A screen view is tracked
 * once, when the view model is constructed.
 */
package com.tellevel.mobile.auth.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tellevel.mobile.auth.AuthToken
import com.tellevel.mobile.auth.api.v2.AxonSessionCookie
import com.tellevel.mobile.auth.api.v2.LoginPublicApi
import com.tellevel.mobile.auth.api.v2.SubscriberApi
import com.tellevel.mobile.auth.api.v2.request.LoginRequest
import com.tellevel.mobile.auth.api.v2.response.Login
import com.tellevel.mobile.sdk.analytics.AnalyticsApi
import com.tellevel.mobile.sdk.analytics.PropertyPair
import com.tellevel.mobile.sdk.obfuscation.Obfuscator
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.Response
import java.io.IOException

internal class NativeLoginViewModel(
    private val authRepo: AuthRepo,
    private val loginPublicApi: LoginPublicApi,
    private val subscriberApi: SubscriberApi,
    private val loginHelper: LoginHelper,
    private val analyticsApi: AnalyticsApi
) : ViewModel() {

    private val logger = LoggerFactory.getLogger(NativeLoginViewModel::class.java.simpleName)

    private val _errorResultLiveData = MutableLiveData<String>()
    val errorResult: LiveData<String> by this::_errorResultLiveData

    private val _loginCompleteLiveData = MutableLiveData<Boolean>()
    val loginComplete: LiveData<Boolean> by this::_loginCompleteLiveData

    init {
        analyticsApi.trackScreenView("Login")
    }

    /**
     * Builds the cookie first with the default expiry so the session check has a cookie to send;
     * returns null only when the login headers yield no cookie.
     */
    private suspend fun createAxonSessionCookieWithFetchedExpiration(
        clientId: Int,
        loginResponse: Response<Login>
    ): AxonSessionCookie? {
        val cookie = AxonSessionCookie.fromLoginResponseHeaders(
            loginResponse.raw().headers,
            SessionExpirationDefaults.getSessionExpirationTimestamp(clientId)
        ) ?: return null

        // Falls back to the cookie with the default expiration if the session check fails
        return try {
            val checkSessionResponse = subscriberApi.sessionCheck(cookie)
            // A missing body or expiry time keeps the default expiry.
            val sessionExpiry = checkSessionResponse.body()?.sessionExpiresTime ?: cookie.expireTime
            AxonSessionCookie.fromLoginResponseHeaders(loginResponse.headers(), sessionExpiry)
                ?: cookie
        } catch (ex: Throwable) {
            logger.error("attempt to check session expiration failed")
            cookie
        }
    }

    /**
     * Only an existing configuration is updated; if none is stored, nothing is saved.
     */
    private fun persistAuthClientIdWithLoginConfiguration(clientId: String) {
        val config = authRepo.getLoginConfiguration()

        config?.apply {
            this.clientId = clientId
            authRepo.saveLoginConfiguration(this)
        }
    }

    fun login(userName: String, password: String, authClientId: Int, authType: AuthorizationType) {

        // Runs before the request, so the client id is stored even when sign-in fails.
        persistAuthClientIdWithLoginConfiguration(authClientId.toString())

        viewModelScope.launch {
            try {
                val loginResponse = loginPublicApi.signIn(LoginRequest(userName, password, authClientId))
                // A missing cookie becomes an IOException so it takes the same failure path as
                // network errors.
                val cookie = createAxonSessionCookieWithFetchedExpiration(authClientId, loginResponse) ?: throw IOException("no cookie found in response")
                val subscriber = loginResponse.body()!!.subscriber
                logger.info(
                    "onUserAuthenticated, cookie value length: {}, subscriber: {}",
                    cookie.secret.length,
                    Obfuscator.obfuscateGuid(subscriber.guid)
                )
                val token = when (authType) {
                    // No token is fetched for these two types, so persistLogin receives null.
                    AuthorizationType.CookieSession, AuthorizationType.SessionV3 -> null
                    else -> loginHelper.fetchAuthToken(authType, cookie, subscriber)
                }
                loginHelper.trackLoginSuccess(subscriber, LoginType.DIRECT)
                loginHelper.persistLogin(cookie, subscriber, token)
                _loginCompleteLiveData.value = true
            } catch (ex: Exception) {
                val error = loginHelper.userSessionErrorMessage(ex)
                logger.warn("login failed: {}", error)
                loginHelper.trackLoginFailed(LoginType.DIRECT, error)
                _errorResultLiveData.value = error
            }
        }
    }

    @Suppress("unused")
    fun trackScreenViewed() {
        analyticsApi.trackEvent("Screen Viewed", PropertyPair("Screen Name", "Login"))
    }
}
