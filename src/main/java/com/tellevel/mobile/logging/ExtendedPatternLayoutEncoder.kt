package com.tellevel.mobile.logging

import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.pattern.PatternLayoutEncoderBase

/**
 * Encoder whose layout is an [ExtendedPatternLayout] built from [pattern] on start, so that the
 * pattern may use `s_msg` and `s_exception`.
 */
class ExtendedPatternLayoutEncoder : PatternLayoutEncoderBase<ILoggingEvent>() {

    override fun start() {
        layout = ExtendedPatternLayout().also {
            it.context = context
            it.pattern = pattern
            it.start()
        }
        super.start()
    }
}
