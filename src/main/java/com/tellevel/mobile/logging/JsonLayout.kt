/*
 * Turns each logback event into one line of JSON text that ends in a newline. The line carries the
 * timestamp, level, thread, logger name, sanitized message, sanitized stack trace, app version,
 * session id and OS details. The message text and key/value arguments pass through the injected
 * sanitizer before they are written, and MDC entries and SuperProperties are added after them.
 * Dates are formatted in UTC through a per-thread SimpleDateFormat, because that class keeps
 * mutable state.
 */
package com.tellevel.mobile.logging

import android.os.Build
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.classic.spi.ThrowableProxy
import ch.qos.logback.core.LayoutBase
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import org.json.JSONException
import org.json.JSONObject

/**
 * The default layout class that formats the given [ILoggingEvent] to a json format
 *
 * @param dateFormat formatting string for timestamp
 */
class JsonLayout(
        private val dateFormat: String = "yyyy-MM-dd HH:mm:ss.SSS",
        private val keyValueMessageSanitizer: KeyValueMessageSanitizer = KeyValueMessageSanitizerImpl(),
        private val appVersion: Long,
        private val appSessionId: String? = null,
) : LayoutBase<ILoggingEvent>() {
    private val threadDateFormatter = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat {
            return SimpleDateFormat(dateFormat, Locale.US).apply {
                timeZone = UTC_TZ
            }
        }
    }

    companion object {
        private val UTC_TZ: TimeZone = TimeZone.getTimeZone("UTC")
    }

    /**
     * The value is never null, because initialValue always supplies a formatter.
     */
    private val sdf: SimpleDateFormat get() = threadDateFormatter.get()!!

    override fun doLayout(event: ILoggingEvent?): String {
        val json = JSONObject()
        return try {
            event?.let {
                json.put("time", sdf.format(event.timeStamp))
                json.put("level", event.level.levelStr)
                json.put("thread", event.threadName)
                json.put("tag", event.loggerName)
                json.put("msg", getFilteredMessage(event))
                json.put("version", appVersion)
                json.put("error", getError(event))
                json.put("sid", appSessionId)
                json.put("platform", "android")
                json.put("osVersion", Build.VERSION.RELEASE)
                // special case - handling key value log
                event.processArgumentIfNeed { key, value ->
                    val (sanitizedKey, sanitizedValue) = keyValueMessageSanitizer.sanitizeKeyValueMessage(key, value?.toString())
                    // A null value is written as an empty string, because org.json's put with null
                    // removes the key instead of storing it.
                    json.put(sanitizedKey, sanitizedValue ?: "")
                }
                event.mdcPropertyMap.forEach { (key, value) ->
                    val finalKey = if ((json.has(key))) "$key(MDC)" else key
                    json.put(finalKey, value)
                }
                // SuperProperties are put last and overwrite any field with the same key, with no
                // suffix.
                SuperProperties.getAll().forEach { (key, value) ->
                    json.put(key, value)
                }
                return "${json}\n"
            } ?: "error"
        } catch (e: JSONException) {
            // A JSONException is reported through the layout's status and the event is rendered as
            // plain "error", the same as a null event.
            addError(e.message)
            "error"
        }
    }

    /**
     * Returns the sanitized stack trace of the event's throwable, or an empty string if there is none.
     *
     * @param event event that contains potential error info
     * @return string representation of the stack trace log line
     */
    private fun getError(event: ILoggingEvent): String {
        val proxy = event.throwableProxy as? ThrowableProxy
        return proxy?.throwable?.let {
            sanitizedStackTraceAsString(it)
        } ?: ""
    }

    /**
     * Remove sensitive data from the event's message
     */
    private fun getFilteredMessage(event: ILoggingEvent): String {
        return keyValueMessageSanitizer.sanitizeMessage(event.formattedMessage)
    }

    private fun sanitizedStackTraceAsString(e: Throwable): String {
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        e.printStackTrace(pw)
        val stackTraceAsString = keyValueMessageSanitizer.sanitizeMessage(sw.toString())
        // Each newline-plus-tab that printStackTrace puts before a frame becomes "|--", so
        // "Boom\n\tat A.b" turns into "Boom|--at A.b". Sanitizing runs first, on the raw trace.
        return stackTraceAsString.replace(Regex("\\n\\t"), "|--")
    }
}
