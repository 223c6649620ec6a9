/*
 * Base class for Gson deserializers in which subclasses implement _deserialize and deserialize
 * wraps the call. A JsonParseException passes through unchanged, while any other Exception is
 * logged and rethrown as a JsonParseException that keeps the original as its cause. Callers
 * therefore need to handle only one exception type for bad input, but Errors are not caught.
 */
package com.tellevel.mobile.auth.network.deserializers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import org.slf4j.LoggerFactory
import java.lang.reflect.Type

abstract class SafeDeserializer<T> : JsonDeserializer<T> {
    private val logger = LoggerFactory.getLogger("SafeDeserializer")

    abstract fun _deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): T

    @Suppress("TooGenericExceptionCaught")
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): T {
        return try {
            _deserialize(json, typeOfT, context)
        } catch (t: Exception) {
            // Rethrowing as is avoids wrapping a parse error inside a second JsonParseException.
            if (t is JsonParseException) {
                throw t
            } else {
                logger.error("Caught and retyping exception", t)
                throw JsonParseException(t.message, t)
            }
        }
    }
}
