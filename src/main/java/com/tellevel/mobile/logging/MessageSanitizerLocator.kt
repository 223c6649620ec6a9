/*
 * Shared holder for the sanitizer; it must be assigned before either converter formats its first
 * event, or the lateinit read throws.
 */
package com.tellevel.mobile.logging

object MessageSanitizerLocator {
    lateinit var messageSanitizer : MessageSanitizer
}
