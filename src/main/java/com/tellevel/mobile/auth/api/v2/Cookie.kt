/*
 * Serves as the base for cookie-based auth tokens. It holds a cookie name, a value and an absolute
 * expiry in epoch milliseconds, and exposes them through AuthToken as the access token, a
 * "name=value" secret and a Cookie request header. The companion helpers find a named cookie among
 * Set-Cookie response headers and split a "name=value" string, and AxonSessionCookie builds on
 * both.
 */
package com.tellevel.mobile.auth.api.v2

import com.tellevel.mobile.auth.AuthToken
import okhttp3.Headers
import java.net.HttpCookie
import java.time.Instant
import java.util.Date
import java.util.Objects
import java.util.concurrent.TimeUnit

abstract class Cookie @JvmOverloads constructor(
    @JvmField val name: String,
    @JvmField val value: String,
    @JvmField val expireTime: Long
) : AuthToken {

    /**
     * Records the time of construction, not of server issue, and is left out of equals and
     * hashCode.
     */
    override val createdAt = Instant.now()
    override val expires = Instant.ofEpochMilli(expireTime)

    override val accessToken: String
        get() = value

    override val secret: String
        get() = "$name=$value"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val cookie = other as Cookie
        // Two cookies are equal only when they share the same runtime class, name, value and
        // expiry.
        return if (name != cookie.name) false else if (value != cookie.value) false else expireTime == cookie.expireTime
    }

    override fun hashCode(): Int {
        return Objects.hash(name, value, expireTime)
    }

    override fun toHeaderNameValuePair(): Pair<String, String> {
        return Pair("Cookie", "$name=$value")
    }

    override fun toString(): String {
        return secret + "; expires: " + Date(expireTime)
    }

    companion object {
        private val DEFAULT_SESSION_TIME = TimeUnit.MINUTES.toMillis(15)

        @JvmStatic
        fun findHttpCookieFromHeaders(headers: Headers, cookieName: String): HttpCookie?  {

            // Scans every Set-Cookie header, and one header may parse into several cookies. The
            // first cookie whose name matches exactly is returned, and HttpCookie.parse throws
            // IllegalArgumentException on a malformed header.
            for (value in headers.values("Set-Cookie")) {
                for (cookie in HttpCookie.parse(value)) {
                    if (cookie.name == cookieName) return cookie
                }
            }

            return null
        }

        /**
         * Takes a cookie string in the format of "name=value"
         */
        @JvmStatic
        fun parseNameValueString(nameValueString: String): Pair<String, String> {

            val firstEquals = nameValueString.indexOf('=', 0)

            // Rejects both a missing '=' (index -1) and an empty name ("=abc" gives index 0). An
            // empty value is allowed, so "a=" yields ("a", "").
            if (firstEquals < 1) {
                throw IllegalArgumentException("no name for cookie found in string $nameValueString")
            }

            val name = nameValueString.substring(0, firstEquals)
            val value = nameValueString.substring(firstEquals + 1)

            return Pair(name, value)
        }
    }
}
