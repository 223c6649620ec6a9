package com.tellevel.mobile.logging

import android.util.Log
import ch.qos.logback.classic.Level
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.UnsynchronizedAppenderBase
import ch.qos.logback.core.encoder.LayoutWrappingEncoder

/**
 * Writes each event to logcat (android.util.Log) under its logger's name, at the event's level,
 * as the encoder's layout renders it, followed by the event's MDC entries.
 */
class LogcatAppenderV2 : UnsynchronizedAppenderBase<ILoggingEvent>() {

    /**
     * Must be set before events arrive.
     */
    lateinit var encoder: LayoutWrappingEncoder<ILoggingEvent>

    override fun append(event: ILoggingEvent) {
        val mdc = event.mdcPropertyMap.entries.joinToString(" ") { formatMdcEntry(it) }
        val text = encoder.layout.doLayout(event).let { if (mdc.isEmpty()) it else "$it $mdc" }
        Log.println(priorityOf(event.level), event.loggerName, text)
    }

    companion object {
        @JvmStatic
        fun formatMdcEntry(entry: Map.Entry<String, String?>): String = "${entry.key}=${entry.value}"

        private fun priorityOf(level: Level): Int = when {
            level.isGreaterOrEqual(Level.ERROR) -> Log.ERROR
            level.isGreaterOrEqual(Level.WARN) -> Log.WARN
            level.isGreaterOrEqual(Level.INFO) -> Log.INFO
            level.isGreaterOrEqual(Level.DEBUG) -> Log.DEBUG
            else -> Log.VERBOSE
        }
    }
}
