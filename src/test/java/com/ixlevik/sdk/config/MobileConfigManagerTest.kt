/*
 * Builds a MobileConfigService and a MobileConfigManager by hand from the auth library's internal
 * dependencies after an admin sign-in, then checks one update cycle. The fetched config reaches
 * the listener with four categories and is written to files/config.json. An immediate second
 * updateIfNeeded then makes no new /mobile/config request and sends no second notification.
 */
package com.ixlevik.sdk.config

import com.ixlevik.sdk.SdkExampleApp
import com.ixlevik.sdk.model.config.CaptureConfig
import com.ixlevik.sdk.model.config.MobileConfig
import com.tellevel.mobile.auth.AuthTestApp
import com.tellevel.mobile.auth.login.AxonSignOn
import com.tellevel.mobile.auth.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = SdkExampleApp::class)
class MobileConfigManagerTest {

    @Test
    fun fetchesCachesRefreshesAtMostOncePerIntervalAndTellsEachListenerOnce() {
        val app = RuntimeEnvironment.getApplication() as SdkExampleApp
        app.signInSessionV3("admin")
        val service = MobileConfigService(app, AxonSignOn.fromExternalDependencies(app.externalAuthDependencies),
            "test-install", app.internal.retrofitBuilder)
        // The manager is built with CaptureConfig, so the fetched JSON is parsed into that class
        // before listeners receive it.
        val manager = MobileConfigManagers.getInstance(app, app.internal.gson, service, CaptureConfig::class.java)
        val told = mutableListOf<List<String>>()
        manager.addListener({ config: MobileConfig -> told += config.getCategories() }, false)

        manager.updateIfNeeded()
        // waitFor returns once the first update has reached the listener, since the fetch runs in
        // the background.
        waitFor { told.isNotEmpty() }
        assertEquals(listOf("Traffic", "Patrol", "Investigation", "Training"), told.last())
        assertTrue(File(app.filesDir, "config.json").readText().contains("Investigation"))

        // This counts the config requests the server has seen so far, for comparison after the
        // second update.
        val calls = AuthTestApp.server.calls.count { it.endsWith("/mobile/config") }
        manager.updateIfNeeded()
        // Equal counts mean the second call fell inside the refresh interval and was skipped.
        assertEquals(calls, AuthTestApp.server.calls.count { it.endsWith("/mobile/config") })
        assertEquals(1, told.size)
    }
}
