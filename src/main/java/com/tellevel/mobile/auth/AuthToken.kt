package com.tellevel.mobile.auth

import com.tellevel.mobile.auth.login.AuthorizationType
import java.io.Serializable
import java.time.Instant
import kotlin.Pair

interface AuthToken : Serializable {
    val type: AuthorizationType
    val accessToken: String
    val secret: String

    /**
     * The date at which this token is no longer valid
     */
    val expires: Instant

    /**
     * This date at which this authorization was first generated from the API.
     */

    val createdAt: Instant

    /**
     * The refresh token, if one exists
     */
    val refreshToken: String?

    val refreshExpires: Instant?

    /**
     * Returns whether the token has not yet expired, or a refresh token exists whose expiration
     * is still in the future
     */
    fun isMaybeValid() : Boolean {
        val now = Instant.now()
        if (expires.isAfter(now)) return true

        // An expired access token still counts while a refresh token exists; an unknown refresh
        // expiry counts as expired.
        return (refreshToken != null) && (refreshExpires?.isAfter(now) ?: false)
    }

    /**
     * If a refresh token exists, its expiration is known, and the value is still valid, then this
     * method should return true
     */
    fun isRefreshable() : Boolean

    /**
     * Returns true if the token is refreshable, expires within the next minute, and the refresh
     * expiration is still in the future
     */
    fun shouldRefresh() : Boolean {
        if (!isRefreshable()) {
            return false
        }

        val now = Instant.now()
        // Tokens already expired also fall in this window: expiring at now+30s or now-5m gives
        // true, at now+90s false.
        val within1Minute = now.plusSeconds(60)
        // A null refresh expiry makes this false whatever isRefreshable() reports.
        if (expires.isBefore(within1Minute) && (refreshExpires?.isAfter(now) ?: false)) {
            return true
        }

        return false
    }

    fun toHeaderNameValuePair() : Pair<String,String>
}
