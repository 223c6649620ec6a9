package com.tellevel.rallenor.jobs

import com.tellevel.rallenor.R
import com.tellevel.rallenor.ui.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test

class AnAdminLogsOutAndTheAppAsksForASignInAgain : AppJobTest() {
    @Test
    fun job() {
        admin()
        device.tap(text(R.string.btn_log_out))
        assertTrue(device.screen(), showsSoon(text(R.string.text_dialog_log_out)))
        device.tap(text(R.string.btn_dialog_confirm_log_out))
        assertTrue(server.calls.toString(), device.waitUntil { device.follow() && device.top !is MainActivity })
        assertTrue(server.calls.toString(), "POST /oauth/revoke" in server.calls)
    }
}
