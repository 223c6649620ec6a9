/*
 * In kiosk mode, unplugging the reader replaces the scan prompt with the scanner poster, and
 * plugging it back in restores the prompt.
 */
package com.tellevel.rallenor.jobs

import com.tellevel.rallenor.R
import org.junit.Assert.assertTrue
import org.junit.Test

class WithTheReaderUnpluggedKioskModeShowsTheScannerPosterUntilItIsBack : AppJobTest() {
    @Test
    fun job() {
        admin()
        exitSettings()
        assertTrue(device.screen(), showsSoon(text(R.string.scan_to_start)))
        device.reader(false)
        assertTrue(device.screen(), showsSoon(text(R.string.title_scanner_disconnected_poster)))
        device.reader(true)
        assertTrue(device.screen(), showsSoon(text(R.string.scan_to_start)))
    }
}
