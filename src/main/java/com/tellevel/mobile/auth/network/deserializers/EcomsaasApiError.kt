package com.tellevel.mobile.auth.network.deserializers

/**
 * An error that the legacy API reports in its answer: its numeric [code] and [message], and the
 * call ([context]) that got it.
 */
class EcomsaasApiError(
    val code: Int,
    message: String?,
    val context: String,
) : Exception(message)
