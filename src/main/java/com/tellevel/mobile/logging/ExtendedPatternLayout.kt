package com.tellevel.mobile.logging

import ch.qos.logback.classic.PatternLayout

/**
 * [PatternLayout] that adds two pattern converters on top of the default ones:
 *  `s_msg` - the sanitized message, see [SanitizedMessageConverter]
 *  `s_exception` - the sanitized throwable, see [SanitizedThrowableProxyConverter]
 */
class ExtendedPatternLayout : PatternLayout() {

    @Suppress("SpellCheckingInspection")
    private val converterMap: Map<String, String> by lazy {
        super.getDefaultConverterMap().toMutableMap().apply {
            put("s_msg", SanitizedMessageConverter::class.java.name)
            put("s_exception", SanitizedThrowableProxyConverter::class.java.name)
        }
    }

    /**
     * Consulted when the pattern is parsed, so `s_msg` and `s_exception` resolve to the sanitizing
     * converters.
     */
    override fun getDefaultConverterMap() = converterMap
}
