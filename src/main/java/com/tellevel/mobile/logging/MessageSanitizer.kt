/*
 * Contract for rewriting a log message to hide sensitive values before it is written.
 */
package com.tellevel.mobile.logging

interface MessageSanitizer {
    fun sanitizeMessage(message: String) : String
}
