/*
 * Gives each auth client a default session length and turns it into an absolute expiry in epoch
 * milliseconds.
 */
package com.tellevel.mobile.auth.login

object SessionExpirationDefaults {
    fun getSessionLengthMinutes(clientId: Int): Int = if (clientId == 4) {
        7 * 24 * 60 // 7 days
    } else {
        1 * 24 * 60 // 1 day
    }

    fun getSessionExpirationTimestamp(clientId: Int): Long = System.currentTimeMillis() + getSessionLengthMinutes(clientId) * 60 * 1000L
}
