/*
 * Robolectric tests of the MobileProtect SDK, wired as the app wires it. A test application starts
 * MobileProtect from its XML config, registers a callback that logs each violation, and sets up
 * the log framework to write under files/logs. Each test drives one protection path:
 * screen-capture flags on activities, root detection with the callback in dry run, telemetry
 * upload of stored events, and the OkHttp network interceptor. Results are checked in the SDK's
 * event database through storedEventTypes, polled with waitFor because the SDK records events
 * asynchronously.
 */
package com.brisario.mobileprotect

import android.content.Intent
import android.provider.Settings
import android.view.WindowManager
import com.brisario.mobileprotect.coverage.network.MobileProtectOkhttpNetworkInterceptor
import com.brisario.mobileprotect.model.MobileProtectDbHandler
import com.brisario.mobileprotect.protection.CrashHelper
import com.brisario.mobileprotect.statuschecks.DeveloperOptions
import com.brisario.mobileprotect.protection.RootProtection
import com.google.firebase.FirebaseApp
import com.tellevel.mobile.auth.AuthTestApp
import com.tellevel.mobile.auth.login.AuthorizationType
import com.tellevel.mobile.auth.login.EnterAgencyActivity
import com.tellevel.mobile.auth.login.NativeLoginActivity
import com.tellevel.mobile.auth.runOffMain
import com.tellevel.mobile.auth.waitFor
import com.tellevel.mobile.logging.DefaultLogFrameworkV2
import com.tellevel.mobile.logging.LogFrameworkV2
import com.tellevel.mobile.logging.LogLevel
import com.tellevel.rallenor.R
import io.github.oshai.kotlinlogging.slf4j.toKLogger
import java.io.File
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.seconds
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.slf4j.LoggerFactory

/**
 * Starts MobileProtect and the log as RalleNorApplication.onCreate does (the application itself joins the
 * build with its Hilt start): the protection callback logs the violation, init reads R.xml.mobileprotect.
 */
class MobileProtectTestApp : AuthTestApp() {
    /**
     * The database singleton is cleared before init, so this process's application gets a new
     * handler, and the callback is registered before init is called.
     */
    override fun onCreate() {
        super.onCreate()
        // MobileProtect keeps its database helper for the process; each test is a new process
        MobileProtectDbHandler::class.java.getDeclaredField("mpDbHandlerInstance").apply { isAccessible = true }.set(null, null)
        // The violation string becomes the log payload. The root test reads it back as
        // "violation=RootDetection MobileProtect violation detected", with the payload placed
        // before the message.
        MobileProtect.setProtectionCallback({ violation: String ->
            logger.atError {
                this.message = "MobileProtect violation detected"
                this.payload = mapOf("violation" to violation)
            }
        })
        MobileProtect.init(this, R.xml.mobileprotect)
        FirebaseApp.initializeApp(this)
        // The upload cache takes INFO and above with a zero upload interval and no uploader, so
        // error entries stay in files under files/logs/upload_cache, where the root test reads
        // them. Local logging is OFF.
        DefaultLogFrameworkV2(
            config = LogFrameworkV2.Config(
                logDirPath = File(filesDir, "logs").absolutePath,
                versionCode = 1,
                logcatLevel = LogLevel.INFO,
                crashlyticsLevel = LogLevel.WARN,
                uploadCacheConfig = LogFrameworkV2.UploadCacheConfig(
                    uploadInterval = 0.seconds, rolloverInterval = 1.days, maxFileHistory = 30,
                    logLevel = LogLevel.INFO, deleteAfterUpload = true,
                ),
                localLogConfig = LogFrameworkV2.LocalLogConfig(rolloverInterval = 1.days, maxFileHistory = 30, logLevel = LogLevel.OFF),
            ),
            logUploader = null,
        )
    }

    companion object {
        /**
         * The logger is named for the application rather than this class, so its entries carry the
         * application's logger name.
         */
        private val logger = LoggerFactory.getLogger("RalleNorApplication").toKLogger()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = MobileProtectTestApp::class)
class MobileProtectTest {

    /**
     * This is a getter, not a stored value, so each test reads the application Robolectric created
     * for that test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MobileProtectTestApp

    /**
     * Each call reads every stored SDK event again, so a waitFor loop sees rows as they are added.
     */
    private fun storedEventTypes() = MobileProtectDbHandler.getInstance(app).allSdkEvents.map { it.eventType }

    @Test
    fun screenCastProtectionFromTheXmlSecuresEveryActivityButTheExceptedOne() {
        // EnterAgencyActivity is the activity the assertions expect to be left unprotected;
        // NativeLoginActivity is expected to gain protection.
        val agency = EnterAgencyActivity.createIntent(app, AuthorizationType.CookieSession, 26, AuthTestApp.CLIENT_ID)
        val excepted = Robolectric.buildActivity(EnterAgencyActivity::class.java, agency).setup().get()
        val login = Intent(app, NativeLoginActivity::class.java).putExtra("AGENCY_DOMAIN", "legacy.ixlevik.com")
            .putExtra("CLIENT_AUTH_ID", 26).putExtra("TOKEN_TYPE", AuthorizationType.CookieSession)
        val protected = Robolectric.buildActivity(NativeLoginActivity::class.java, login).setup().get()
        // FLAG_SECURE on the window's attributes is the flag that keeps the window out of
        // screenshots and screen casts.
        fun secure(activity: android.app.Activity) = activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0

        // the protections run a second after an activity is created
        assertTrue(waitFor { secure(protected) })
        // The current event list is passed as the failure message, so a timeout shows which events
        // were stored.
        assertTrue(storedEventTypes().toString(), waitFor { "ACTIVITY_WITHOUT_APP_SCREEN_PROTECTION" in storedEventTypes() })
        // This is checked only after the waits above, so the excepted activity has had the same
        // time to be secured and was not.
        assertEquals(false, secure(excepted))
        assertTrue(waitFor { "ACTIVITY_WITH_APP_SCREEN_PROTECTION_ADDED_BY_MP" in storedEventTypes() })
        // the key came from @string
        assertEquals(app.getString(R.string.mobileprotect_api_key), MobileProtect._config!!.mobileProtectApiKey)
    }

    @Test
    fun aDetectionIsStoredAndInDryRunTheProtectionCallbackLogsTheViolation() {
        // the root check sees the host's su (`which su`) under Robolectric; it ran at start
        assertTrue(storedEventTypes().toString(), waitFor { "ROOT_DETECTED" in storedEventTypes() })
        // dry run: the callback runs but the process stays, as a blocking protection would end it
        CrashHelper.dryRun = true
        // Calling the root check again with dryRun set runs the callback while the process keeps
        // running, so the logged line can then be read.
        RootProtection.protectFromRoot(app)

        val logDir = File(app.filesDir, "logs/upload_cache")
        // Every non-blank line in the cache files is one JSON entry, and its msg field holds the
        // payload followed by the message.
        fun loggedViolations() = logDir.listFiles().orEmpty().flatMap { it.readLines() }.filter { it.isNotBlank() }
            .map { JSONObject(it).getString("msg") }.filter { "MobileProtect violation detected" in it }
        assertTrue(waitFor { loggedViolations().isNotEmpty() })
        // single() also fails if the violation was logged more than once.
        assertEquals("violation=RootDetection MobileProtect violation detected", loggedViolations().single())
    }

    @Test
    fun storedEventsAreSentToTelemetryWithTheKeyAndThenDropped() {
        val server = AuthTestApp.server
        // Setting ADB_ENABLED to 1 in global settings is what the developer-options check then
        // records as USB_DEBUGGING_ON.
        Settings.Global.putInt(app.contentResolver, Settings.Global.ADB_ENABLED, 1)
        DeveloperOptions.runChecks(app)
        assertTrue(waitFor { "USB_DEBUGGING_ON" in storedEventTypes() })

        // The send runs off the main thread while the main looper keeps going, and the line
        // returns once it completes.
        runOffMain { MobileProtect.forceSendTelemetryEvents() }

        // The pair is the key the most recent telemetry post was sent with and that post's JSON
        // body.
        val (token, report) = server.telemetryReports.last()
        assertEquals("rallenor-mobileprotect", token)
        val sent = report["events"].asJsonArray.map { it.asJsonObject["event_type"].asString }
        assertTrue("USB_DEBUGGING_ON" in sent)
        assertEquals(app.packageName, report["app_bundle_id"].asString)
        // Once the send has succeeded, the sent events are removed from the SDK's database.
        assertTrue(waitFor { storedEventTypes().isEmpty() })
    }

    @Test
    fun theNetworkCaptureInterceptorStoresEachRequestOnce() {
        // The interceptor is added as a network interceptor, so it sees each request as it goes
        // out on the connection.
        val client = OkHttpClient.Builder().addNetworkInterceptor(MobileProtectOkhttpNetworkInterceptor()).build()
        val url = "${AuthTestApp.server.baseUrl}api/v1/deployment"
        runOffMain {
            // The two calls differ only in their query: attempt=0, then attempt=1.
            repeat(2) { client.newCall(Request.Builder().url("$url?attempt=$it").build()).execute().close() }
        }

        assertTrue(waitFor { "URL_ACCESSED" in storedEventTypes() })
        val accessed = MobileProtectDbHandler.getInstance(app).allSdkEvents.filter { it.eventType == "URL_ACCESSED" }
        // the query is left out, so the second call repeats the first
        val context = accessed.single().eventContext!!.eventContextJson
        assertEquals(url, context.getString("url"))
        assertEquals("GET", context.getString("http_method"))
        assertEquals("application/json", context.getString("response_content_type"))
    }
}
