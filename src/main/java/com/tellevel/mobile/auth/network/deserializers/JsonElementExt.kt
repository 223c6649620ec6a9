/*
 * Gson helpers for walking a slash-separated key path through nested objects and for reading
 * elements leniently as strings or objects.
 */
package com.tellevel.mobile.auth.network.deserializers

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import org.slf4j.LoggerFactory

private val logger = LoggerFactory.getLogger("JsonElementExt")

fun JsonElement.fromPath(path: String): JsonElement {
    var element = this
    // A trailing slash adds no segment, a non-object found midway stops the walk and is returned
    // as is, and a missing key ends in a NullPointerException.
    for (s in path.split("/").dropLastWhile(String::isEmpty).toTypedArray()) {
        if (!element.isJsonObject) {
            logger.info("element $s from path $path is not a JsonObject")
            break
        }
        element = element.asJsonObject[s]
    }
    return element
}
fun JsonElement.asStringOrEmptyIfNull(): String =
    asStringOrNull() ?: ""

fun JsonElement.asStringOrNull(): String? =
    if (isJsonPrimitive) asString else null

fun JsonElement.asJsonObjectOrNull(): JsonObject? =
    if (isJsonObject) asJsonObject else null
