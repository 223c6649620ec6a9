/*
 * Backs RealtimeClock with Android's milliseconds-since-boot counter, which keeps counting through
 * deep sleep.
 */
package com.tellevel.mobile.auth.util

import android.os.SystemClock

import com.tellevel.mobile.sdk.RealtimeClock

class AndroidClock : RealtimeClock {
    override fun elapsedRealtime(): Long {
        return SystemClock.elapsedRealtime()
    }
}
