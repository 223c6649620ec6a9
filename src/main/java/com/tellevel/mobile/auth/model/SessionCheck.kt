package com.tellevel.mobile.auth.model

import android.os.Parcelable

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Expiry is computed at construction and not parcelled, so an unparcelled copy counts from then;
 * 70 seconds left means 60000 ms.
 */
@Parcelize
data class SessionCheck (
    val secondsLeft: Long,
    val expireReason: String? = null
) : Parcelable {

    /**
     * Returns the session expiration timestamp when the session will expire
     * with a 10s of margin.
     */
    @IgnoredOnParcel
    val sessionExpiresTime: Long = (secondsLeft - 10) * 1000 + System.currentTimeMillis()

    companion object {
        @JvmStatic
        fun create(secondsLeft: Long, expireReason: String? = null): SessionCheck =
            SessionCheck(secondsLeft, expireReason)
    }
}
