/*
 * Keeps OkHttp cookies in memory, keyed by domain and name, so a newer cookie with the same domain
 * and name replaces the older one. The first request seeds the store once from the auth repo's
 * cookie-session token, building a secure cookie for the agency domain. Responses add unexpired
 * cookies and drop expired ones. Requests get only cookies that match the URL and have not
 * expired. Map access is locked on the map itself, and reads work on a copied list.
 */
package com.tellevel.mobile.auth.client

import com.tellevel.mobile.auth.api.v2.AxonSessionCookie
import com.tellevel.mobile.auth.login.AuthRepo
import com.tellevel.mobile.auth.login.AuthorizationType
import com.tellevel.mobile.sdk.obfuscation.Obfuscator
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import org.jetbrains.annotations.VisibleForTesting
import org.slf4j.LoggerFactory

class BasicCookieJar @VisibleForTesting constructor(
    private val authRepo: AuthRepo? = null,
) : CookieJar {

    companion object {
        @Volatile
        private var instance: BasicCookieJar? = null

        /**
         * Double-checked creation: the authRepo argument only counts on the first call, and later
         * calls return the existing instance whatever they pass.
         */
        fun getInstance(
            authRepo: AuthRepo?
        ): BasicCookieJar =
            instance ?: synchronized(this) {
                instance ?: BasicCookieJar(authRepo).also { instance = it }
            }
    }

    private val logger = LoggerFactory.getLogger("BasicCookieJar")
    private val cookies = mutableMapOf<String, Cookie>()
    private var hasLoadedFromAuthRepo = false

    fun clearCookies() {
        logger.info("clearing cookies, count: {}", cookies.size)
        synchronized(cookies) { cookies.clear() }
    }

    private fun addCookie(cookie: Cookie) {
        logger.debug("adding cookie {}", cookie.name)
        synchronized(cookies) { cookies[keyFor(cookie)] = cookie }
    }

    fun getCookies(): List<Cookie> = synchronized(cookies) { cookies.values.toList() }
    /**
     * For example, domain "example.com" and name "SESSION" give "example.com/SESSION", so cookies
     * with the same name on different domains are kept apart.
     */
    private fun keyFor(cookie: Cookie): String = "${cookie.domain}/${cookie.name}"
    private fun loadFromAuthRepoIfNeeded() {
        val authRepo = this.authRepo
        // The flag is set before the token is read, so a missing or invalid token is not tried
        // again on later requests.
        if (authRepo != null && !hasLoadedFromAuthRepo) {
            loadFromAuthRepo(authRepo)
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        logger.debug("loading {} cookies for url {}", cookies.size, Obfuscator.obfuscateUrl(url))
        // Holding this lock makes concurrent first requests seed one at a time, and the second
        // sees the flag already set.
        synchronized(this) {
            loadFromAuthRepoIfNeeded()
        }
        val now = System.currentTimeMillis()
        // Filters a copy taken under the map lock, and a cookie whose expiresAt equals now is
        // already left out.
        return getCookies().filter { it.matches(url) && it.expiresAt > now }
    }

    /**
     * Can also be called directly. Either way it marks the jar as loaded, so the lazy load in
     * loadForRequest will not run again.
     */
    fun loadFromAuthRepo(authRepo: AuthRepo?) {
        logger.info("loading cookies from auth manager")
        hasLoadedFromAuthRepo = true
        val authToken = authRepo?.getAuthToken(AuthorizationType.CookieSession)
        if (authRepo == null || authToken == null || !authToken.isMaybeValid()) {
            logger.info("no valid auth token")
        } else {
            val cookie = authToken.secret
            val agency = authRepo.getAgency()
            // Both a non-empty secret and an agency domain are needed, because the cookie is
            // scoped to that domain.
            if (cookie.isEmpty() || agency?.domain == null) {
                logger.info("auth secret has no value")
            } else {
                try {
                    // The token's expiry is used both for parsing and as the cookie's expiresAt.
                    // Builder.domain rather than hostOnlyDomain also lets the cookie match
                    // subdomains.
                    val expiry = authToken.expires.toEpochMilli()
                    val parsedCookie = AxonSessionCookie.parse(cookie, expiry)
                    val c = Cookie.Builder()
                        .name(parsedCookie.name)
                        .value(parsedCookie.value)
                        .expiresAt(expiry)
                        .domain(agency.domain)
                        .secure()
                        .build()
                    addCookie(c)
                } catch (e: IllegalArgumentException) {
                    // A parse or builder rejection is logged, and the jar is left without a
                    // session cookie.
                    logger.error(e.message, e)
                }
            }
        }
    }

    private fun removeCookie(cookie: Cookie) {
        logger.debug("removing cookie {}", cookie.name)
        synchronized(cookies) { cookies.remove(keyFor(cookie)) }
    }

    override fun saveFromResponse(
        url: HttpUrl,
        newCookies: List<Cookie>
    ) {
        logger.debug("saving {} cookies from response {}", newCookies.size, Obfuscator.obfuscateUrl(url))
        val now = System.currentTimeMillis()
        newCookies.forEach { cookie ->
            if (cookie.expiresAt > now) {
                addCookie(cookie)
            } else {
                removeCookie(cookie)
            }
        }
    }
}
