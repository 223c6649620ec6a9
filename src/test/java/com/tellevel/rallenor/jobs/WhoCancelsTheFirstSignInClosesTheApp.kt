package com.tellevel.rallenor.jobs

import com.tellevel.mobile.auth.login.EnterAgencyActivity
import org.junit.Assert.assertTrue
import org.junit.Test

class WhoCancelsTheFirstSignInClosesTheApp : AppJobTest() {
    @Test
    fun job() {
        device.start()
        assertTrue(device.waitUntil { device.follow() && device.top is EnterAgencyActivity })
        device.back()
        // the agency entry hands back its cancel, and the app, signed in to nothing, finishes
        assertTrue(device.waitUntil { !device.follow() })
        assertTrue(device.main.get().isFinishing)
    }
}
