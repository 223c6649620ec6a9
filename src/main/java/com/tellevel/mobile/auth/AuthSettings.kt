package com.tellevel.mobile.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Settings used to configure the local authentication framework
 *
 * @property ecomClientId The Client ID used to authorize against the Ecom API
 * @property universalAuthClientId The Client ID used to authorize against the Login API
 * @property appInstallId A Stable, Unique ID associated with this application install.
 * @property bypassSsoIfAllowed A flag for enabling logic that will bypass the login screen if there
 * is already a known authenticated session associated with the device.
 * @property maxAgeSeconds The maximum age in seconds of a login session since the last authentication, after which,
 * the user must be authenticated again.
 * @property redirectUri used for the redirect uri for the OAuth login process
 */
@Parcelize
data class AuthSettings(val ecomClientId: Int,
                        val universalAuthClientId : String,
                        val appInstallId: String,
                        val bypassSsoIfAllowed : Boolean = false,
                        val maxAgeSeconds : Long? = null,
                        val redirectUri: String? = null,
                        val internalOptions: InternalAuthOptions = InternalAuthOptions()) : Parcelable
