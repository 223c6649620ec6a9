/*
 * Renders the event's stack trace with logback's own converter, then sanitizes that text so
 * exception messages are masked as well.
 */
package com.tellevel.mobile.logging

import ch.qos.logback.classic.pattern.ThrowableProxyConverter
import ch.qos.logback.classic.spi.ILoggingEvent

class SanitizedThrowableProxyConverter : ThrowableProxyConverter() {
    private val sanitizer : MessageSanitizer by lazy { MessageSanitizerLocator.messageSanitizer }

    override fun convert(event: ILoggingEvent): String {
        val result = sanitizer.sanitizeMessage(super.convert(event))
        // Adds a leading space only when there is trace text, so events without a throwable add
        // nothing to the line.
        return if (result.isNotEmpty()) " " + result else result
    }
}
