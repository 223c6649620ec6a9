/*
 * Holds an access token with its expiry and optional refresh token, parcelable so it can pass
 * between Android components, and turns the access token into a bearer Authorization header.
 */
package com.tellevel.mobile.auth.login

import android.os.Parcelable

import com.tellevel.mobile.auth.AuthToken

import java.time.Instant

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
class AuthTokenImpl(
    override val type: AuthorizationType,
    override val accessToken: String,
    override val expires: Instant,
    override val refreshToken: String?,
    override val refreshExpires: Instant?,
    override val createdAt: Instant,
): AuthToken, Parcelable {

    @IgnoredOnParcel
    override val secret: String
        get() = accessToken

    /**
     * Both parts must hold: a refresh token with a null refreshExpires is not refreshable, and
     * neither is one whose expiry equals now.
     */
    override fun isRefreshable(): Boolean =
        refreshToken != null && refreshExpires?.isAfter(Instant.now()) == true

    override fun toHeaderNameValuePair(): Pair<String, String> = "Authorization" to "Bearer $secret"
}
