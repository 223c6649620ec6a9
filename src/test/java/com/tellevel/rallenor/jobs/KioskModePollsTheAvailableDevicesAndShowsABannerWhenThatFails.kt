/*
 * Once kiosk mode shows its scan screen, the server's device polling is made to fail with 500, and
 * the screen must show the poll-error banner.
 */
package com.tellevel.rallenor.jobs

import com.tellevel.rallenor.R
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.server.StubServer

class KioskModePollsTheAvailableDevicesAndShowsABannerWhenThatFails : AppJobTest() {
    @Test
    fun job() {
        admin()
        exitSettings()
        assertTrue(device.screen(), showsSoon(text(R.string.scan_to_start)))
        // the next poll meets a server error
        server.route("GET .*/assignabledevices") { _, _ -> StubServer.Reply(500, "{}") }
        // The banner is the poll-error template filled with the internal-server-error text that a
        // 500 maps to.
        val banner = text(R.string.error_poll_available_devices_template, text(R.string.error_internal_server_error))
        assertTrue(device.screen(), showsSoon(banner))
    }
}
