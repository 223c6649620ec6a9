/*
 * Lets a logback event treat Map arguments as key/value data when they filled no placeholder in
 * its message. processArgumentIfNeed walks those maps and hands each String-keyed pair to a
 * callback, turning nested maps into JSON text through toJSONObject.
 * mergeArgumentWithMessageIfNeed uses that walk to append the pairs to the formatted message.
 */
@file:JvmName("ExtensionKt")

package com.tellevel.mobile.logging

import ch.qos.logback.classic.spi.ILoggingEvent
import org.json.JSONObject

/**
 * Example: message "done" with the argument {a=1, b=2} gives "donea=1, b=2", since no separator is
 * put before the first pair.
 */
fun ILoggingEvent.mergeArgumentWithMessageIfNeed(): String {
    val mergedMessage = StringBuilder(formattedMessage)
    var isFirstArgument = true

    processArgumentIfNeed { key, value ->
        if (!isFirstArgument) {
            mergedMessage.append(", ")
        }
        mergedMessage.append("$key=${value?.toString()}")
        isFirstArgument = false
    }
    return mergedMessage.toString()
}

fun ILoggingEvent.processArgumentIfNeed(onValidKeyValue: (String, Any?) -> Unit) {
    // Only when the message had no placeholders filled by the arguments
    if (message == formattedMessage) {

        argumentArray?.forEach { arg ->
            if (arg is Map<*, *>) {
                arg.forEach { (mapKey, mapValue) ->
                    if (mapKey !is String) {
                        // ignore invalid type
                        return@forEach
                    }
                    if (mapValue is Map<*, *>) {
                        onValidKeyValue(mapKey, mapValue.toJSONObject().toString())
                    } else {
                        onValidKeyValue(mapKey, mapValue)
                    }
                }
            }
        }
    }
}

fun Map<*, *>.toJSONObject(): JSONObject = JSONObject().apply {
    this@toJSONObject.forEach { (key, value) ->
        if (key is String) {
            put(key, value)
        }
    }
}
