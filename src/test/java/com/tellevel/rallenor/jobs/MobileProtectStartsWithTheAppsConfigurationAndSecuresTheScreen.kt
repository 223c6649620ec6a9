/*
 * Starts the app and checks that MobileProtect got its API key from the app's string resource and
 * that MainActivity's window gains FLAG_SECURE.
 */
package com.tellevel.rallenor.jobs

import android.view.WindowManager
import com.brisario.mobileprotect.MobileProtect
import com.tellevel.rallenor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MobileProtectStartsWithTheAppsConfigurationAndSecuresTheScreen : AppJobTest() {
    @Test
    fun job() {
        val main = device.start()
        assertEquals(text(R.string.mobileprotect_api_key), MobileProtect._config!!.mobileProtectApiKey)
        // Waited for rather than checked once, since the flag may be set after start.
        assertTrue(device.waitUntil { main.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0 })
    }
}
