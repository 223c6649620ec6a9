/*
 * Abstracts reading an elapsed-time value as a Long, so callers can supply their own source.
 */
package com.tellevel.mobile.sdk

interface RealtimeClock {
    fun elapsedRealtime(): Long
}
