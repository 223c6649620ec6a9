/*
 * Parcelable per-region login settings; the universal-auth decision and the identity-provider URL
 * and domain are all derived from the token endpoint.
 */
package com.tellevel.mobile.auth.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class LoginConfiguration(
    val universalLoginEnable: Boolean? = false,
    val regionCode: String,
    val loginEndpoint: String?,
    val logoutEndpoint: String?,
    val tokenEndpoint: String?,
    val authorizationEndpoint: String?,
    val revocationEndpoint: String?,
    var clientId: String?,
) : Parcelable {

    /**
     * Only an explicit null flag falls back to checking whether a token endpoint exists.
     */
    fun shouldUseUniversalAuth(): Boolean =
        universalLoginEnable ?: (tokenEndpoint != null)

    val idpBaseUrl: String?
        get() = tokenEndpoint?.removeSuffix("/oauth/token")

    /**
     * Throws when the base URL is shorter than 8 characters.
     */
    val idpDomain: String?
        get() = idpBaseUrl?.substring(8) // drops the first 8 characters of the base URL
}
