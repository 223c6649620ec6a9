/*
 * Exchanges a session cookie for OAuth tokens and saves the subscriber and tokens once an agency
 * is stored. It also reports login results to analytics and turns login exceptions into text for
 * the user. fetchAuthToken calls the subscriber API and builds an AuthToken through
 * AuthTokenFactory, and persistLogin then writes those tokens into the auth repository. The
 * tracking methods only send analytics calls. userSessionErrorMessage picks a string resource by
 * exception type and code. The class keeps no mutable state beyond its injected collaborators.
 */
package com.tellevel.mobile.auth.login

import android.content.res.Resources
import android.text.TextUtils
import com.tellevel.mobile.auth.AuthToken
import com.tellevel.mobile.auth.AuthTokenFactory
import com.tellevel.mobile.auth.R
import com.tellevel.mobile.auth.api.v2.AxonSessionCookie
import com.tellevel.mobile.auth.api.v2.SubscriberApi
import com.tellevel.mobile.auth.api.v2.request.OAuthTokenRequestFromCookie
import com.tellevel.mobile.auth.model.Subscriber
import com.tellevel.mobile.auth.network.deserializers.EcomsaasApiError
import com.tellevel.mobile.sdk.analytics.AnalyticsApi
import com.tellevel.mobile.sdk.analytics.PropertyPair
import com.tellevel.mobile.sdk.obfuscation.Obfuscator
import okhttp3.CookieJar
import org.slf4j.LoggerFactory
import retrofit2.HttpException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.time.Instant

class LoginHelper(
    private val subscriberApi: SubscriberApi,
    private val authRepo: AuthRepo,
    private val cookieJar: CookieJar,
    private val resources: Resources,
    private val analyticsApi: AnalyticsApi,
) {
    private val logger = LoggerFactory.getLogger("LoginHelper")

    suspend fun fetchAuthToken(
        type: AuthorizationType,
        cookie: AxonSessionCookie,
        subscriber: Subscriber
    ): AuthToken {
        // Only the two OAuth types reach the network. Any other type throws
        // IllegalArgumentException before a request is sent, and errors from getOAuthToken pass to
        // the caller unchanged.
        val auth = when (type) {
            AuthorizationType.OAuth_DeviceAssignment, AuthorizationType.OAuth_Unscoped ->
                subscriberApi.getOAuthToken(
                    OAuthTokenRequestFromCookie(
                        type,
                        subscriber.partnerId,
                        cookie.value
                    )
                )
            else -> throw IllegalArgumentException("Unhandled token type")
        }
        logger.info("tokenReceived")
        // expiresOn is read as milliseconds since the epoch, so the API value must use that unit
        // to give the right expiry.
        return AuthTokenFactory
            .create(
                type,
                auth.accessToken,
                Instant.ofEpochMilli(auth.expiresOn)
            )
    }

    fun isUniversalLogin(): Boolean {
        val config = authRepo.getLoginConfiguration()
        // A missing login configuration counts as not universal login rather than as an error.
        return config != null && config.shouldUseUniversalAuth()
    }

    fun persistLogin(
        mainAuthToken: AuthToken,
        subscriber: Subscriber,
        token: AuthToken?,
    ) {
        val username = subscriber.username
        val userGuid = subscriber.guid
        // Nothing is saved unless an agency is already stored. Without one, this call only logs an
        // error and the subscriber and both tokens are dropped.
        if (authRepo.getAgency() != null) {
            authRepo.saveSubscriber(subscriber)
            // The main token is saved first and the optional second token after it, so a null
            // token only skips the second write.
            authRepo.saveAuthorization(mainAuthToken)
            if (token != null) {
                authRepo.saveAuthorization(token)
            }
        } else {
            // a non-empty username is masked before logging
            logger.error(
                "missing field, username: ${if (!TextUtils.isEmpty(username)) "***" else username}" +
                    ", userGuid: ${Obfuscator.obfuscateGuid(userGuid)}" +
                    ", agencyGuid: ${Obfuscator.obfuscateGuid(null)}"
            )
        }
    }

    fun trackLoginFailed(loginType: LoginType, reason: String) {
        // Each failed login adds exactly 1.0 to the profile counter before the event is sent.
        analyticsApi.incrementUserProfileProperty("Failed Logins", 1.0)
        val props = listOf(
            PropertyPair("Login Type", loginType.name),
            PropertyPair("Reason", reason)
        )
        analyticsApi.trackEvent("Login Failed", props)
    }

    fun trackLoginSuccess(subscriber: Subscriber, loginType: LoginType) {
        // pairs ends up holding Agency Set and UUID and goes to both global and profile
        // properties. props holds only Agency ID and is used only by the Set Agency event.
        val pairs: MutableList<PropertyPair> = mutableListOf(PropertyPair("Agency Set", true))

        val agencyId = subscriber.partnerId
        val props = arrayListOf(PropertyPair("Agency ID", agencyId))
        pairs.add(PropertyPair("UUID", subscriber.guid))
        analyticsApi.registerGlobalEventProperties(pairs)
        analyticsApi.setUserProfileProperties(pairs)

        analyticsApi.incrementUserProfileProperty("Successful Logins", 1.0)
        analyticsApi.trackEvent(
            "Login Succeeded",
            PropertyPair("Login Type", loginType.name)
        )
        analyticsApi.trackEvent("Set Agency", props)
    }

    fun userSessionErrorMessage(exception: Exception): String {
        // Exceptions are matched in this order: network exceptions, then HTTP status codes, then
        // API error codes, then the exception's own message.
        val msg = when (exception) {
            is UnknownHostException, is SocketException, is SocketTimeoutException ->
                resources.getString(R.string.error_no_internet)
            is HttpException ->
                when (exception.code()) {
                    // HTTP 408 and 504 are timeout statuses, so they show the same no-internet
                    // text as the socket exceptions.
                    408,
                    504 ->
                        resources.getString(R.string.error_no_internet)
                    else -> exception.message()
                }
            is EcomsaasApiError ->
                when (exception.code) {
                    // Known API error codes map to specific resources. Unknown codes fall back to
                    // the exception's localized message.
                    10010 ->
                        resources.getString(R.string.error_invalid_credentials)
                    10015 ->
                        resources.getString(R.string.error_password_expired)
                    10016 ->
                        resources.getString(R.string.error_no_security_questions)
                    10020 ->
                        resources.getString(R.string.error_too_many_authentication_attempts)
                    else ->
                        exception.localizedMessage
                }
            else -> exception.message
        }
        // Any branch that yields null, such as an exception with no message, ends in the generic
        // error string.
        return msg ?: resources.getString(R.string.error)
    }
}
