/*
 * Exposes subscriber session and OAuth endpoints as suspend functions over a Retrofit service. The
 * class builds that service when it is constructed, registering the SessionV3 and CookieSession
 * authorization types. Callers that hold an AuthToken have it turned into a single-entry header
 * map, passed per request through @HeaderMap. The OAuth exchange fills its form fields from a
 * cookie-based request object and always uses the "axon_cookie" grant type.
 */
package com.tellevel.mobile.auth.api.v2

import com.tellevel.mobile.auth.AuthToken
import com.tellevel.mobile.auth.api.v2.request.OAuthTokenRequestFromCookie
import com.tellevel.mobile.auth.api.v2.response.OAuth
import com.tellevel.mobile.auth.login.AuthorizationType
import com.tellevel.mobile.auth.model.KeepAlive
import com.tellevel.mobile.auth.model.LoginSession
import com.tellevel.mobile.auth.model.SessionCheck
import com.tellevel.mobile.auth.network.RetrofitBuilder
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

open class SubscriberApi(builder: RetrofitBuilder) {
    /**
     * Retrofit call definitions for Subscriber service requests
     */
    interface SubscriberService {


        /**
         * The No-Auth header marks this token request separately from the authenticated session
         * calls below.
         */
        @FormUrlEncoded
        @Headers("No-Auth: true")
        @POST("/api/oauth2/token{scope}")
        suspend fun getOAuthToken(
            @Path(value = "scope", encoded = true) scope : String,
            @Field("partner_id") partnerId: String,
            @Field("axon_cookie") cookie: String,
            @Field("grant_type") grantType: String
        ): OAuth

        /**
         * Returning Response<OAuth> lets callers read a non-2xx status instead of having Retrofit
         * throw.
         */
        @FormUrlEncoded
        @POST("/api/oauth2/token/mobile-log-upload")
        suspend fun getLogUploadOAuthFromAuthKeyAndDeviceSerial(
            @Field("partnerId") partnerId: String,
            @Field("authKey") authKey: String,
            @Field("deviceSerial") deviceSerial: String,
            @Field("installId") installId: String
        ): Response<OAuth>

        @GET("/api/v1/session")
        suspend fun getSession(): LoginSession

        /**
         * Same endpoint as getSession, but the caller supplies the auth headers on each call.
         */
        @GET("/api/v1/session")
        suspend fun getSessionToCompleteLogin(
            @HeaderMap headers: Map<String, String>
        ): LoginSession

        @GET("/api/v1/auth/keepalive")
        suspend fun keepAlive(@HeaderMap headers: Map<String, String>): Response<KeepAlive>

        @GET("/api/v1/auth/sessioncheck")
        suspend fun sessionCheck(@HeaderMap headers: Map<String, String>): Response<SessionCheck>
        }

    /**
     * The service is built on construction, so creating a SubscriberApi already calls the builder.
     */
    private val subscriberService: SubscriberService = builder.getService(
        SubscriberService::class.java,
        listOf(AuthorizationType.SessionV3, AuthorizationType.CookieSession))

    private fun getHeaderMapFromAuthToken(authToken: AuthToken): Map<String, String> {
        return authToken.toHeaderNameValuePair().let { header ->
            mapOf(header.first to header.second)
        }
    }

    /**
     * Maps the request object's path, partner id and cookie value onto the path and form fields.
     */
    suspend fun getOAuthToken(
        tokenRequestFromCookie: OAuthTokenRequestFromCookie
    ): OAuth =
        subscriberService.getOAuthToken(
            scope = tokenRequestFromCookie.path,
            partnerId = tokenRequestFromCookie.partnerId,
            cookie = tokenRequestFromCookie.cookieValue,
            grantType = "axon_cookie")

    suspend fun getSessionToCompleteLogin(authToken: AuthToken): LoginSession =
        subscriberService.getSessionToCompleteLogin(getHeaderMapFromAuthToken(authToken))

    /**
     * Sends the passed token as the only header for the session check.
     */
    @Deprecated("Only in use in PlusAuthCookieLoginProvider.")
    suspend fun sessionCheck(cookie: AuthToken): Response<SessionCheck> =
        subscriberService.sessionCheck(getHeaderMapFromAuthToken(cookie))

}
