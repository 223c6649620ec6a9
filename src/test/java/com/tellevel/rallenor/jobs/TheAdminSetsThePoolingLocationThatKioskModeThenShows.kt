/*
 * After the admin sets Ralle Station Dock Room, kiosk mode shows the scan prompt together with
 * that home's name.
 */
package com.tellevel.rallenor.jobs

import com.tellevel.rallenor.R
import org.junit.Assert.assertTrue
import org.junit.Test

class TheAdminSetsThePoolingLocationThatKioskModeThenShows : AppJobTest() {
    @Test
    fun job() {
        admin()
        exitSettings()
        assertTrue(device.screen(), showsSoon(text(R.string.scan_to_start)))
        assertTrue(device.screen(), device.shows("Ralle Station Dock Room"))
    }
}
