/*
 * Logback converter that merges the event's arguments into its message, then masks the result
 * through the shared sanitizer.
 */
package com.tellevel.mobile.logging

import ch.qos.logback.classic.pattern.ClassicConverter
import ch.qos.logback.classic.spi.ILoggingEvent

class SanitizedMessageConverter : ClassicConverter() {
    /**
     * Resolved on first conversion, so the locator only needs to be set before logging starts, not
     * before logback creates this converter.
     */
    private val sanitizer : MessageSanitizer by lazy { MessageSanitizerLocator.messageSanitizer }

    override fun convert(event: ILoggingEvent): String {
        return sanitizer.sanitizeMessage(
            event.mergeArgumentWithMessageIfNeed()
        )
    }
}
