package com.tellevel.mobile.auth.model

/**
 * Holds what we return to extend a session.
 */
data class ExtendedSessionResult(

    // Overall success or failure.
    val isSuccess: Boolean,

    // Non-null value returned upon success.
    val secondsLeft: Long? = null,

    // Non-null error message returned upon failure.
    val errorMessage: String? = null
)
