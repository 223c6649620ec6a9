/*
 * Sets Ralle Garage as the pooling location; it lists no assignable device, so kiosk mode shows
 * the no-devices poster.
 */
package com.tellevel.rallenor.jobs

import com.tellevel.rallenor.R
import org.junit.Assert.assertTrue
import org.junit.Test

class APoolingLocationWithoutDevicesShowsItsPosterInKioskMode : AppJobTest() {
    @Test
    fun job() {
        admin("Ralle Garage")
        exitSettings()
        assertTrue(device.screen(), showsSoon(text(R.string.title_no_available_devices_poster)))
    }
}
