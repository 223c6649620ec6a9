/*
 * Starts the app and signs in as admin of agency ralle; the settings then ask for a pooling
 * location.
 */
package com.tellevel.rallenor.jobs

import com.tellevel.rallenor.R
import org.junit.Assert.assertTrue
import org.junit.Test

class AnAdminSignsInAndIsAskedForThePoolingLocation : AppJobTest() {
    @Test
    fun job() {
        device.start()
        device.signIn("ralle", "admin")
        assertTrue(device.screen(), showsSoon(text(R.string.label_pooling_location_dropdown)))
    }
}
