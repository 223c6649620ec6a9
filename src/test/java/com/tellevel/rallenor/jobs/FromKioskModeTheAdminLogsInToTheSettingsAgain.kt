/*
 * Goes from kiosk mode back to the settings: the settings button asks for a log-in, the browser
 * page opens, the admin signs in and MainActivity returns.
 */
package com.tellevel.rallenor.jobs

import com.tellevel.rallenor.R
import com.tellevel.rallenor.ui.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test

class FromKioskModeTheAdminLogsInToTheSettingsAgain : AppJobTest() {
    @Test
    fun job() {
        admin()
        exitSettings()
        device.tap(text(R.string.desc_btn_open_settings_panel))
        assertTrue(device.screen(), showsSoon(text(R.string.title_dialog_log_in)))
        device.tap(text(R.string.btn_dialog_confirm_log_in))
        // Waits for the browser page before signing in, since browser needs it open.
        assertTrue(device.waitUntil { device.follow() && device.browserPage != null })
        device.browser("admin")
        // The sign-in ends by returning to MainActivity.
        assertTrue(device.waitUntil { device.follow() && device.top is MainActivity })
        // with a pooling location set, the settings open on the card assignment
        assertTrue(device.screen(), showsSoon(text(R.string.label_user_name_dropdown)))
    }
}
