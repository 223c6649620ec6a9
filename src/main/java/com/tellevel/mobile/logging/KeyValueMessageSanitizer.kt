/*
 * Adds per-pair sanitizing on top of plain message sanitizing.
 */
package com.tellevel.mobile.logging

interface KeyValueMessageSanitizer : MessageSanitizer {
    fun sanitizeKeyValueMessage(key: String, value: String?): Pair<String, String?>
}
