/*
 * Before forwarding each request, removes a "Logout-Auth" header and invalidates the stored token
 * of the authorization type it names.
 */
package com.tellevel.mobile.auth.interceptor

import com.tellevel.mobile.auth.login.AuthStore
import com.tellevel.mobile.auth.login.AuthorizationType
import okhttp3.Interceptor
import okhttp3.Response

class LogoutInterceptor(
    private val authStore: AuthStore,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val req = chain.request()
        val builder = req.newBuilder()
        val logoutAuth = req.header("Logout-Auth")
        val logoutType =
            logoutAuth.let {
                if (it != null) {
                    // valueOf needs the exact enum constant name; any other value throws
                    // IllegalArgumentException, so the request is never sent.
                    AuthorizationType.valueOf(it)
                } else {
                    null
                }
            }

        if (logoutType != null) {
            // Removed so the marker never reaches the server.
            builder.removeHeader("Logout-Auth")
            authStore.invalidateAuthToken(logoutType)
        }

        return chain.proceed(builder.build())
    }

    companion object {}
}
