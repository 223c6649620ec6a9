/*
 * Models a login outcome as either one shared success object or a failure holding an optional
 * error string and a text resource.
 */
package com.tellevel.mobile.auth.login.universal

import com.tellevel.mobile.sdk.ui_helpers.TextResource

sealed class AuthResult(private val isAuthorized: Boolean) {
    object AuthSuccess : AuthResult(isAuthorized = true)
    data class AuthFailure(
        val error: String?,
        val textResource: TextResource
    ) : AuthResult(isAuthorized = false)
}
