/*
 * Wraps three logout HTTP calls in suspend functions that turn typed arguments into headers or
 * form fields. The Retrofit service is built from the injected builder on the first call to any
 * wrapper and is the only state the class keeps. The cookie-session logout sends the cookie's
 * secret as the Cookie header. The OAuth logout sends the authorization type's name plus a Bearer
 * token. The session revoke posts the client id and token with a domain-override header.
 */
package com.tellevel.mobile.auth.api.v2

import com.tellevel.mobile.auth.login.AuthorizationType
import com.tellevel.mobile.auth.network.RetrofitBuilder
import okhttp3.ResponseBody
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

class LogoutApi(private val mBuilder: RetrofitBuilder) {


    /**
     * Lazy creation defers building the service until a wrapper first needs it, then reuses that
     * one instance.
     */
    private val logoutService: LogoutService by lazy { logoutServiceFor(this) }

    private companion object {
        fun logoutServiceFor(api: LogoutApi): LogoutService {
            // Passes an empty authorization-type list, unlike SubscriberApi, which passes two
            // types.
            return api.mBuilder.getService(LogoutService::class.java, listOf())
        }
    }

    interface LogoutService {
        /**
         * This request fixes its Logout-Auth value here, while the other two take it as a per-call
         * argument.
         */
        @Headers("Logout-Auth: CookieSession")
        @POST("/index.aspx?class=Subscriber&proc=Logout&action=doLogout&format=json")
        suspend fun logoutCookieSession(@Header("Cookie") cookie: String): ResponseBody

        @DELETE("/api/oauth2/token")
        suspend fun logoutOAuth(
            @Header("Logout-Auth") logoutAuthType: String,
            @Header("Authorization") token: String
        ): ResponseBody

        @FormUrlEncoded
        @POST("/oauth/revoke")
        suspend fun revokeSession(
            @Header("X-__DOMAIN_OVERRIDE__") domain: String,
            @Header("Logout-Auth") auth: String,
            @Field("client_id") clientId: String,
            @Field("token") token: String
        ): ResponseBody
    }

    suspend fun logoutCookieSession(cookie: AxonSessionCookie): ResponseBody =
        logoutService.logoutCookieSession(cookie.secret)

    /**
     * For example, token "abc" is sent as "Authorization: Bearer abc", with the type's name in
     * Logout-Auth.
     */
    suspend fun logoutOAuth(type: AuthorizationType, accessToken: String): ResponseBody =
        logoutService.logoutOAuth(type.name,
            "Bearer $accessToken")

    /**
     * The inferred return type is the service's ResponseBody.
     */
    suspend fun revokeUniversalSession(
        oAuthToken: String, clientId: String, domainOverride: String, authType: AuthorizationType
    ) =
        logoutService.revokeSession(
            domain = domainOverride,
            auth = authType.name,
            clientId = clientId,
            token = oAuthToken
        )

}
