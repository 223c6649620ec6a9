package com.tellevel.mobile.auth.api.v2.response

/**
 * The error object of a legacy API answer; code 0 means no error.
 */
data class Error(
    val code: Int,
    val message: String?,
)
