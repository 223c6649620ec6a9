/*
 * Checks ApplicationSettings on first start. getInstance creates an installation id and writes
 * defaults into esync_prefs, with GPS tagging and delete-after-upload both on. After the singleton
 * field is cleared, a second getInstance must read the same id back from storage.
 */
package com.ixlevik.sdk

import android.app.Application
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApplicationSettingsTest {

    @Test
    fun writesDefaultsOnFirstRunAndKeepsOneInstallationId() {
        val app = RuntimeEnvironment.getApplication()
        val id = ApplicationSettings.getInstance(app).installationId
        assertNotNull(id)

        val prefs = app.getSharedPreferences("esync_prefs", Context.MODE_PRIVATE)
        assertTrue(prefs.getBoolean(app.getString(R.string.pref_key_auto_gps_tagging), false))
        assertTrue(prefs.getBoolean(app.getString(R.string.pref_key_delete_after_upload), false))

        // a new start of the process reads the stored settings again
        ApplicationSettings::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // An equal id shows it was read from the stored settings, not created again.
        assertEquals(id, ApplicationSettings.getInstance(app).installationId)
    }
}
