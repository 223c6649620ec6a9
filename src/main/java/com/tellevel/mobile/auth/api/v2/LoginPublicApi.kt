/*
 * Calls public endpoints that need no login, through a Retrofit service created on first use with
 * no authorization types. The endpoints cover agency lookup by domain, deployment info, allowed
 * domains, universal login configuration and a deprecated form-encoded sign-in. For deployment
 * info and login configuration, a 404 becomes a default object, while other HTTP errors are
 * rethrown. Before signing in, stored cookies are cleared when the jar is a BasicCookieJar.
 */
package com.tellevel.mobile.auth.api.v2

import com.tellevel.mobile.auth.api.v2.request.LoginRequest
import com.tellevel.mobile.auth.api.v2.response.AgencyDeploymentInfo
import com.tellevel.mobile.auth.api.v2.response.Login
import com.tellevel.mobile.auth.client.BasicCookieJar
import com.tellevel.mobile.auth.model.Agency
import com.tellevel.mobile.auth.model.LoginConfiguration
import com.tellevel.mobile.auth.network.RetrofitBuilder
import okhttp3.CookieJar
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Contains endpoints to authenticate the User.
 */
open class LoginPublicApi(builder: RetrofitBuilder,
                          private val cookieJar: CookieJar) {

    /**
     * Because of the lazy delegate, the service is created on the first call rather than during
     * construction.
     */
    private val loginPublicService: LoginPublicService by lazy {
        builder.getService(LoginPublicService::class.java, emptyList())
    }

    suspend fun getAgency(domain : String): Agency {
        // The same domain is sent both as the query parameter and as the override header.
        return loginPublicService.getAgency(domain, domain)
    }

    suspend fun getAgencyDeploymentInfo(): AgencyDeploymentInfo {
        return try {
            val response = loginPublicService.getAgencyDeploymentInfo()
            // A Response return type does not throw on non-2xx codes, so this line raises the
            // HttpException that the catch below inspects. A successful response with no body
            // makes the !! throw.
            if (!response.isSuccessful) throw HttpException(response)
            response.body()!!
        } catch (e: HttpException) {
            if (e.code() == 404) {
                // A 404 yields deployment info with all four fields null.
                AgencyDeploymentInfo(null, null, null, null)
            } else {
                throw e
            }
        }
    }

    suspend fun getAllowedDomains(domain: String): Response<String> {
        // No error mapping happens here, so the caller must check isSuccessful on the raw
        // Response.
        return loginPublicService.getAllowedDomains(domain)
    }

    suspend fun getUniversalLoginConfiguration(domain: String): LoginConfiguration {
        return try {
            // With a plain return type, Retrofit throws HttpException on non-2xx codes, which is
            // why the catch below sees them.
            val loginConfig = loginPublicService.getUniversalLoginConfiguration(domain)
            if (loginConfig.universalLoginEnable == null) {
                // When the server leaves the flag null, copy(true) sets the first constructor
                // parameter to true and keeps every other field.
                loginConfig.copy(true)
            } else {
                loginConfig
            }
        } catch (e: HttpException) {
            if (e.code() == 404) {
                // A 404 yields a configuration with false, an empty string and every other field
                // null.
                LoginConfiguration(false, "", null, null, null, null, null, null)
            } else {
                throw e
            }
        }
    }

    @Deprecated("")
    suspend fun signIn(request: LoginRequest): Response<Login> {
        val basicCookieJar = cookieJar
        // Stored cookies are removed so that the login request goes out without earlier cookies.
        // Other CookieJar implementations are left untouched.
        if (basicCookieJar is BasicCookieJar) {
            basicCookieJar.clearCookies()
        }

        return loginPublicService.signIn(
            request.authClient,
            request.stype,
            request.username,
            request.password)
    }

    companion object

    interface LoginPublicService {

        /**
         * The query parameter and the override header both carry the domain that getAgency passes
         * in.
         */
        @GET("/api/internal/v1/agencies")
        suspend fun getAgency(@Query("domain") domain: String, @Header("X-__DOMAIN_OVERRIDE__") domainOverrideHeader : String): Agency

        /**
         * Declared as a Response so that getAgencyDeploymentInfo can handle the status code
         * itself.
         */
        @GET("/api/v1/deployment")
        suspend fun getAgencyDeploymentInfo(): Response<AgencyDeploymentInfo>

        @GET("/api/v1/allowed-domains")
        suspend fun getAllowedDomains(@Header("X-__DOMAIN_OVERRIDE__") domainOverrideHeader : String): Response<String>

        @GET("/api/oauth2/configuration")
        suspend fun getUniversalLoginConfiguration(@Query("clientId") clientId: String) : LoginConfiguration

        /**
         * This will send a serialized [LoginRequest] in application/x-www-form-urlencoded format.
         */
        @FormUrlEncoded
        @POST("/index.aspx?class=Subscriber&proc=Login&action=login&format=json")
        suspend fun signIn(
            @Field("auth_client") authClient: Int,
            @Field("stype") stype: Int,
            @Field("username") username: String,
            @Field("password") password: String
        ): Response<Login>
    }
}
