package com.brisario.mobileprotect.remediations

import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import com.brisario.mobileprotect.IndividualConfig
import com.brisario.mobileprotect.MobileProtectConfig
import com.brisario.mobileprotect.model.SdkEvent
import java.util.Timer
import java.util.TimerTask

// default time-out to set expiration on the device clipboard
private const val DEFAULT_TIMEOUT = 60000L

/**
 * Wrapping the check for a primary clip in a try-catch, any failure counts as no clip.
 */
fun ClipboardManager.containsPrimaryClip(context: Context): Boolean {
    return try {
        hasPrimaryClip()
    } catch (throwable: Throwable) {
        false
    }
}

/**
 * The service to set a time-out to clean the clipboard once it changed on the device.
 *
 * @param context the context for the activity
 * @param mobileProtectConfig the protection configuration
 */
internal class ClipboardExpirationService(val context: Context, mobileProtectConfig: MobileProtectConfig) {

    /**
     * Replaced on every reschedule, because a cancelled Timer can't accept new tasks.
     */
    private var timer = Timer()
    /**
     * Overwritten by init; this value applies only until init runs.
     */
    private var timeoutMs = 60000L
    private val config: IndividualConfig? = mobileProtectConfig.individualConfigMap[MobileProtectConfig.CLIPBOARD]
    private val clipboardManager: ClipboardManager by lazy {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
    }

    private val primaryClipChangedListener = ClipboardManager.OnPrimaryClipChangedListener {
        // Any failure reading the clipboard counts as no clip, so no clean is scheduled.
        if (clipboardManager.containsPrimaryClip(context)) cleanClipboardAfterTimeout()
    }

    /**
     * Remove the clipboard contents.
     */
    private fun cleanClipboard() {
        try {
            // The event is logged only when the clear succeeds.
            clipboardManager.clearPrimaryClip()
            SdkEvent.logNewEvent("MOBILE_PROTECT_ADDED_EXPIRATION", null, context)
        } catch (exception: Throwable) {
            Log.e("MP_ANDROID", "Unable to clean the clipboard", exception)
        }
    }

    /**
     * Clean the clipboard contents after the time-out passed in the initializer.
     * A pending cleaning is cancelled and scheduled again.
     */
    private fun cleanClipboardAfterTimeout() {
        // Each clip change restarts the countdown: copies at 0 s and 40 s with a 60000 ms time-out
        // clear the clipboard at 100 s.
        timer.cancel()
        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Runs on the Timer's own background thread.
                cleanClipboard()
            }
        }, timeoutMs)
    }

    private fun isEnabled(): Boolean {
        return config != null && config.isEnabled
    }

    /**
     * Initializing the clipboard listener
     *
     * @param timeoutMs the time-out used to set the time-out period to clean the clipboard
     * contents
     */
    fun init(timeoutMs: Long = DEFAULT_TIMEOUT) {
        this.timeoutMs = timeoutMs

        // The time-out is stored either way, but the listener is added only when the clipboard
        // config exists and is enabled.
        if (isEnabled()) {
            clipboardManager.addPrimaryClipChangedListener(primaryClipChangedListener)
        }
    }
}
