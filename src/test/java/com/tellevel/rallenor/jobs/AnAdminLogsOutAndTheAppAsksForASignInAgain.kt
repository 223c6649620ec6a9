/*
 * From the admin settings, the admin logs out and confirms in the dialog. The test then checks
 * that the app leaves MainActivity, that the server saw the token revoked and that the agency
 * entry comes back, and finally signs in again.
 */
package com.tellevel.rallenor.jobs

import com.tellevel.mobile.auth.login.EnterAgencyActivity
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
        // Waits until the top activity is something other than MainActivity.
        assertTrue(server.calls.toString(), device.waitUntil { device.follow() && device.top !is MainActivity })
        // The logout revokes the token on the server, not only in the app.
        assertTrue(server.calls.toString(), "POST /oauth/revoke" in server.calls)
        // as at the first start, the sign-in asks for the agency before it opens the browser
        device.pass(1000)
        assertTrue(device.follow() && device.top is EnterAgencyActivity && device.browserPage == null)
        // Signing in again shows that the restarted flow works end to end.
        device.signIn("ralle", "admin")
    }
}
