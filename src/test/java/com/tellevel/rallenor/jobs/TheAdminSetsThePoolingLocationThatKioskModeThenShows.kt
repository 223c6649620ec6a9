package com.tellevel.rallenor.jobs

import com.tellevel.rallenor.R
import org.junit.Assert.assertTrue
import org.junit.Test

class TheAdminSetsThePoolingLocationThatKioskModeThenShows : AppJobTest() {
    @Test
    fun job() {
        admin()
        exitSettings()
        assertTrue(device.screen(), showsSoon("Ralle Station Dock Room"))
    }
}
