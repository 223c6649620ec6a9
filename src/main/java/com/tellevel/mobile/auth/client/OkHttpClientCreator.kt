/*
 * Builds an OkHttpClient.Builder wired with the optional cookie jar, the request interceptors, a
 * length-limited network logger and a proxy selector. Application interceptors run in the order
 * they are added: agency placeholders are resolved first, then the user agent, then auth and
 * logout handling when requested. The builder is returned unbuilt, so callers can add more before
 * calling build. The AuthInterceptor receives this creator and the allowed auth types.
 */
package com.tellevel.mobile.auth.client

import com.tellevel.mobile.auth.interceptor.AgencyInterceptor
import com.tellevel.mobile.auth.interceptor.AuthInterceptor
import com.tellevel.mobile.auth.interceptor.LogoutInterceptor
import com.tellevel.mobile.auth.login.AuthRefreshManager
import com.tellevel.mobile.auth.login.AuthRefreshServiceLocator
import com.tellevel.mobile.auth.login.AuthRepo
import com.tellevel.mobile.auth.login.AuthorizationType
import com.tellevel.mobile.sdk.http.MaxLenHttpLogger
import okhttp3.CookieJar
import okhttp3.OkHttpClient
import org.slf4j.LoggerFactory
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

class OkHttpClientCreator(
    private val authRepo: AuthRepo,
    private val cookieJar: CookieJar?,
    private val authRefreshManager: AuthRefreshManager,
    private val authRefreshServiceLocator: AuthRefreshServiceLocator,
    private val enableDebug: Boolean
) {
    companion object

    private val logger = LoggerFactory.getLogger("OkHttpClientCreator")

    @JvmOverloads
    fun create(
        includeAuthInterceptor: Boolean,
        authTypesAllowed: List<AuthorizationType>
    ): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder()
        cookieJar?.let { builder.cookieJar(it) }
        // Added first, so every later interceptor and the logger see the real host and agency path
        // instead of placeholders.
        builder.addInterceptor(AgencyInterceptor(authRepo))
        builder.addInterceptor(UserAgentInterceptor())
        if (includeAuthInterceptor) {
            builder.addInterceptor(AuthInterceptor(authRepo, authRefreshManager, authRefreshServiceLocator, this, authTypesAllowed))
            builder.addInterceptor(LogoutInterceptor(authRepo))
        }
        // As a network interceptor it logs what actually goes over the wire, including redirects.
        // When enableDebug is true it logs bodies capped at 8196, and otherwise only BASIC lines.
        builder.addNetworkInterceptor(
            if (enableDebug) MaxLenHttpLogger(MaxLenHttpLogger.Level.BODY, 8196)
            else MaxLenHttpLogger(MaxLenHttpLogger.Level.BASIC)
        )
        builder.proxySelector(object : ProxySelector() {
            override fun connectFailed(uri: URI?, address: SocketAddress?, e: IOException?) {
                logger.error("connection failed: ${e?.message}")
                // Logs the failure, then hands it to the system default selector so its own
                // bookkeeping still happens.
                getDefault().connectFailed(uri, address, e)
            }

            override fun select(uri: URI?): MutableList<Proxy> {
                // If the default selector throws, the call connects directly instead of failing.
                val proxyList: List<Proxy> = try {
                    getDefault().select(uri)
                } catch (e: Exception) {
                    logger.error("loading proxy caused an exception: ${e.message}")
                    listOf(Proxy.NO_PROXY)
                }
                // Copied into a mutable list to match the ProxySelector return type.
                return proxyList.toMutableList()
            }
        })
        return builder
    }
}
