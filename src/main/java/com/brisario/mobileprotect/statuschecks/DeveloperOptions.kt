/*
 * Reads two global device settings and logs an SDK event for each one that reads as switched on.
 * runChecks runs the USB debugging check first and then the developer options check; the two are
 * independent and nothing is kept between calls.
 */
package com.brisario.mobileprotect.statuschecks

import android.content.Context
import android.provider.Settings
import com.brisario.mobileprotect.model.CallbackEvent
import com.brisario.mobileprotect.model.SdkEvent

/**
 * Developer Options check
 *
 * Check if Developer Options are On
 * a) Android Debug Bridge status
 * b) Developer Options status
 */
object DeveloperOptions {

    private fun checkIfAdbIsEnabled(context: Context) {
        val isAdbEnabled = Settings
            .Global
            .getInt(context.contentResolver, Settings.Global.ADB_ENABLED, 0)
        // Only the exact value 1 logs the event; a missing setting falls back to 0 and logs
        // nothing.
        if (isAdbEnabled == 1) SdkEvent.logNewEvent("USB_DEBUGGING_ON", null, context, CallbackEvent.USB_DEBUGGING_ON)
    }

    private fun checkIfDevOptionsEnabled(context: Context) {
        val isDevOptionsEnabled = Settings
            .Global
            .getInt(context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0)
        // Same rule as the ADB check: only 1 counts as on.
        if (isDevOptionsEnabled == 1) SdkEvent.logNewEvent(
            "DEVELOPER_OPTIONS_ON",
            null,
            context,
            CallbackEvent.DEVELOPER_OPTIONS_ON
        )
    }

    fun runChecks(context: Context) {
        checkIfAdbIsEnabled(context)
        checkIfDevOptionsEnabled(context)
    }
}
