/*
 * Cutting the network in the admin settings shows the offline poster, which goes away once the
 * network returns.
 */
package com.tellevel.rallenor.jobs

import com.tellevel.rallenor.R
import org.junit.Assert.assertTrue
import org.junit.Test

class WithoutNetworkTheScreenShowsTheOfflinePosterUntilItComesBack : AppJobTest() {
    @Test
    fun job() {
        admin()
        device.network(false)
        assertTrue(device.screen(), showsSoon(text(R.string.title_offline_poster)))
        device.network(true)
        assertTrue(device.screen(), device.waitUntil { !device.shows(text(R.string.title_offline_poster)) })
    }
}
