/*
 * Holds one request's URL, method and content type for event reporting.
 */
package com.brisario.mobileprotect.coverage.network

import com.brisario.mobileprotect.model.EventContext

/**
 * Equality covers contentType too, so deduplication treats a different content type as a new
 * request.
 */
internal data class RequestData(val url: String, val method: String, var contentType: String = "") {

    fun toEventContextMap(): EventContext {
        return EventContext(
            mapOf(
                "url" to url,
                "http_method" to method,
                "response_content_type" to contentType
            )
        )
    }

}
