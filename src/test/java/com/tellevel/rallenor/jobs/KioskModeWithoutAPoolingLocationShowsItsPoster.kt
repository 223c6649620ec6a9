/*
 * Signs in and leaves the settings without choosing a home; kiosk mode then shows the
 * no-pooling-location poster.
 */
package com.tellevel.rallenor.jobs

import com.tellevel.rallenor.R
import org.junit.Assert.assertTrue
import org.junit.Test

class KioskModeWithoutAPoolingLocationShowsItsPoster : AppJobTest() {
    @Test
    fun job() {
        device.start()
        device.signIn("ralle", "admin")
        exitSettings()
        assertTrue(device.screen(), showsSoon(text(R.string.title_no_pooling_location_assigned_poster)))
    }
}
