/*
 * Maps each app-facing log level one-to-one onto a logback Level, so logback types stay internal
 * to this module.
 */
package com.tellevel.mobile.logging

import ch.qos.logback.classic.Level

enum class LogLevel {
    OFF, ERROR, WARN, INFO, DEBUG, TRACE, ALL;

    /**
     * Recomputed through toLevel on every read, so it always matches logback's integer for the
     * mapped level.
     */
    internal val levelInt: Int
        get() = toLevel().levelInt

    internal fun toLevel(): Level {
        return when (this) {
            OFF -> Level.OFF
            ERROR -> Level.ERROR
            WARN -> Level.WARN
            INFO -> Level.INFO
            DEBUG -> Level.DEBUG
            TRACE -> Level.TRACE
            ALL -> Level.ALL
        }
    }
}
