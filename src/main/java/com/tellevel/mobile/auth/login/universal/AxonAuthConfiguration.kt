/*
 * Holds the client ID, scope, endpoints, region and optional max age used for an authorization
 * request, and is Parcelable so it can be passed in Android bundles and intents. The companion
 * factory builds it from a login configuration by parsing the endpoint strings and the redirect
 * scheme into Uris.
 */
package com.tellevel.mobile.auth.login.universal

import android.net.Uri
import android.os.Parcelable
import com.tellevel.mobile.auth.model.LoginConfiguration
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class AxonAuthConfiguration(
    val clientId: String,
    val scope: String,
    val redirectEndpoint: Uri,
    val authEndpoint: Uri,
    val tokenEndpoint: Uri,
    val revocationEndpoint: Uri,
    val regionCode: String,
    val maxAgeSeconds: Long?
) : Parcelable {
    companion object {
        /**
         * The scope is fixed to "login.mobile" whatever the caller passes. Uri.parse does not
         * check its input, so a malformed endpoint string yields a Uri rather than an exception.
         */
        fun create(
            authClientId: String,
            loginConfiguration: LoginConfiguration,
            redirectScheme: String,
            maxAgeSeconds: Long?
        ): AxonAuthConfiguration {
            return AxonAuthConfiguration(
                clientId = authClientId,
                scope = "login.mobile",
                redirectEndpoint = Uri.parse(redirectScheme),
                authEndpoint = Uri.parse(loginConfiguration.authorizationEndpoint),
                tokenEndpoint = Uri.parse(loginConfiguration.tokenEndpoint),
                revocationEndpoint = Uri.parse(loginConfiguration.revocationEndpoint),
                regionCode = loginConfiguration.regionCode,
                maxAgeSeconds = maxAgeSeconds
            )
        }
    }
}
