package com.tellevel.mobile.auth.api.v2.request

/**
 * The legacy (native) login form: the user's credentials and the client that signs in. [stype] is
 * the session type that the login endpoint takes: 1, an ordinary subscriber session.
 */
data class LoginRequest(
    val username: String,
    val password: String,
    val authClient: Int,
) {
    val stype: Int = SESSION_TYPE_SUBSCRIBER

    override fun toString() = "LoginRequest(username=***, password=***, authClient=$authClient, stype=$stype)"

    companion object {
        const val SESSION_TYPE_SUBSCRIBER = 1
    }
}
