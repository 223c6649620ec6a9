/*
 * Builds AuthToken objects from either ISO 8601 text or Instant values. The string overload parses
 * its timestamps and hands off to the Instant overload. That overload picks the concrete token by
 * authorization type and throws IllegalArgumentException for any type it does not handle.
 */
package com.tellevel.mobile.auth

import com.tellevel.mobile.auth.api.v2.AxonSessionCookie
import com.tellevel.mobile.auth.api.v2.Iso8601Date
import com.tellevel.mobile.auth.login.AuthTokenImpl
import com.tellevel.mobile.auth.login.AuthorizationType
import java.time.Instant

object AuthTokenFactory {

    fun create(type: AuthorizationType,
               token: String,
               expires: String,
               refreshToken: String?,
               refreshExpires: String?,
               createdAt: String?) : AuthToken {
        // A null createdAt falls back to Instant.now(), so the token then records build time
        // rather than issue time; a null refreshExpires stays null.
        return create(type,
                token,
                Iso8601Date.parse(expires).toInstant(),
                refreshToken,
                refreshExpires?.let { Iso8601Date.parse(refreshExpires)?.toInstant() },
                createdAt?.let{Iso8601Date.parse(createdAt)?.toInstant()} ?: Instant.now()
        )
    }

    fun create(type: AuthorizationType,
               token: String,
               expiresAt: Instant,
               refreshToken : String? = null,
               refreshExpires : Instant? = null,
               createdAt: Instant = Instant.now()) : AuthToken {
        return when(type){
            // Cookie sessions ignore refreshToken, refreshExpires and createdAt; the expiry is
            // passed as epoch milliseconds.
            AuthorizationType.CookieSession -> AxonSessionCookie.parse(token, expiresAt.toEpochMilli());
            AuthorizationType.OAuth_DeviceAssignment,
            AuthorizationType.OAuth_Unscoped -> AuthTokenImpl(type, token,
                    expiresAt,
                    refreshToken,
                    refreshExpires,
                    createdAt)
            // SessionV3 builds the same AuthTokenImpl as the OAuth types, keeping its own type
            // value.
            AuthorizationType.SessionV3 -> AuthTokenImpl(type, token,
                    expiresAt,
                    refreshToken,
                    refreshExpires,
                    createdAt)
            else -> throw IllegalArgumentException("No authorization can be made with type: $type")
        }
    }

}
