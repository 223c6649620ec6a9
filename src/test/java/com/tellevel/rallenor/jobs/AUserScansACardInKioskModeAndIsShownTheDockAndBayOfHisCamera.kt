package com.tellevel.rallenor.jobs

import com.tellevel.rallenor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AUserScansACardInKioskModeAndIsShownTheDockAndBayOfHisCamera : AppJobTest() {
    @Test
    fun job() {
        admin()
        exitSettings()
        assertTrue(device.screen(), showsSoon(text(R.string.scan_to_start)))
        device.scan("0004212004")
        // per's card; the first assignable camera of the station's dock sits in bay 3
        assertTrue(device.screen(), showsSoon(text(R.string.dock_and_bay, "Dock A", "3")))
        assertEquals("6b7c8d9e-0f1a-4b2c-9d3e-5f6a7b8c9d0e", server.ecom.checkedOut["X6000011"])
    }
}
