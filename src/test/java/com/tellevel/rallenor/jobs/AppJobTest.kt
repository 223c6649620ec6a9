package com.tellevel.rallenor.jobs

import com.tellevel.mobile.auth.AuthTestApp
import com.tellevel.rallenor.AppDriver
import com.tellevel.rallenor.R
import com.tellevel.rallenor.RalleNorTestApp
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * An app job, driven from MainActivity as the app starts, against the stand-in server. Each job runs in a JVM
 * of its own (surefire's app-jobs execution): Compose's frames under Robolectric serve the first MainActivity
 * of a process only.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RalleNorTestApp::class)
abstract class AppJobTest {

    protected val device = AppDriver()
    protected val app get() = RuntimeEnvironment.getApplication() as RalleNorTestApp
    protected val server get() = AuthTestApp.server
    protected fun text(id: Int, vararg args: Any) = app.getString(id, *args)
    protected fun showsSoon(text: String) = device.waitUntil { device.shows(text) }

    /** Signed in as the admin, with the pooling location set to [home]. */
    protected fun admin(home: String = "Ralle Station Dock Room") {
        device.start()
        device.signIn("ralle", "admin")
        device.waitUntil { server.calls.count { it.endsWith("homes/list") } >= 2 }
        device.type(text(R.string.label_pooling_location_dropdown), home.substringAfter("Ralle "))
        device.tap(home)
        device.tap(text(R.string.btn_assign_pooling_location))
        device.pass(500)
    }

    /** From the admin settings to kiosk mode, through the drawer and its dialog. */
    protected fun exitSettings() {
        device.tap(text(R.string.btn_exit_settings))
        device.tap(text(R.string.btn_dialog_confirm_exit_settings))
        check(device.waitUntil { !device.shows(text(R.string.btn_exit_settings)) }) { device.screen() }
    }
}
