package com.tellevel.mobile.auth

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import com.tellevel.mobile.auth.cache.SharedPreferencesGetter
import com.tellevel.mobile.auth.cache.SharedPreferencesGetterImpl
import com.tellevel.mobile.auth.client.BasicCookieJar
import com.tellevel.mobile.auth.login.AuthRepo
import com.tellevel.mobile.auth.login.AuthRepoSharedPrefs
import com.tellevel.mobile.auth.login.AuthTokenImpl
import com.tellevel.mobile.auth.login.AuthorizationType
import com.tellevel.mobile.auth.login.universal.AuthStateManager
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.time.Instant
import com.tellevel.mobile.sdk.analytics.AnalyticsApi
import com.tellevel.mobile.sdk.analytics.PropertyPair
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import stubs.device.AndroidKeyStoreProvider
import java.time.Duration
import stubs.server.StubServer

/**
 * A host application for the auth library, as an app provides it (HasExternalAuthDependencies), pointed at
 * the stand-in server through InternalAuthOptions.overrideUrl.
 */
open class AuthTestApp : Application(), HasExternalAuthDependencies {

    override fun onCreate() {
        super.onCreate()
        startDevice()
    }

    override val externalAuthDependencies: AuthExternalDependencies by lazy {
        val prefs = SharedPreferencesGetterImpl(this)
        object : AuthExternalDependencies {
            override val analyticsApi: AnalyticsApi = NoAnalytics
            override val authRepo: AuthRepo = AuthRepoSharedPrefs(prefs)
            override val authSettings = AuthSettings(
                ecomClientId = 26,
                universalAuthClientId = CLIENT_ID,
                appInstallId = "test-install",
                internalOptions = InternalAuthOptions(overrideUrl = server.baseUrl),
            )
            override val sharedPreferencesGetter: SharedPreferencesGetter = prefs
            override val applicationContext: Context = this@AuthTestApp
        }
    }

    val internal get() = AuthDependenciesLocator.getInternalDependencies(this)

    /**
     * Signs [username] of the universal-login agency in at the authorize page, as a browser would, and stores
     * the subscriber of its session and the SessionV3 token as universal login does: the token was issued
     * [issuedAgo] seconds ago and expires in [expiresIn].
     */
    fun signInSessionV3(username: String, expiresIn: Long = 3_600, issuedAgo: Long = 0): AuthTokenImpl = runOffMain {
        internal.fetchAndStoreAgencyUseCase("ralle.ixlevik.com")
        internal.fetchAndStoreLoginConfigUseCase(CLIENT_ID)
        val redirect = "com.tellevel.rallenor://oauth2redirect"
        val code = submitLoginForm("${server.baseUrl}oauth/authorize", username, mapOf("redirect_uri" to redirect))
            .substringAfter("code=")
        val tokens = OkHttpClient().newCall(Request.Builder().url("${server.baseUrl}oauth/token").post(
            FormBody.Builder().add("grant_type", "authorization_code").add("code", code).add("redirect_uri", redirect).build()
        ).build()).execute().use { JSONObject(it.body!!.string()) }
        val now = Instant.now()
        AuthTokenImpl(AuthorizationType.SessionV3, tokens.getString("access_token"), now.plusSeconds(expiresIn),
            tokens.getString("refresh_token"), now.plusSeconds(86_400), now.minusSeconds(issuedAgo)
        ).also {
            internal.authRepo.saveSubscriber(internal.subscriberApi.getSessionToCompleteLogin(it).subscriber)
            internal.authRepo.saveAuthorization(it)
        }
    }

    object NoAnalytics : AnalyticsApi {
        override fun trackEvent(name: String, property: PropertyPair) = Unit
        override fun trackEvent(name: String, properties: List<PropertyPair>) = Unit
        override fun trackEvent(name: String) = Unit
        override fun trackScreenView(name: String) = Unit
        override fun registerGlobalEventProperties(properties: List<PropertyPair>) = Unit
        override fun setUserProfileProperties(properties: List<PropertyPair>) = Unit
        override fun incrementUserProfileProperty(name: String, value: Double) = Unit
    }

    companion object {
        const val CLIENT_ID = "rallenor-device-checkout"
        /** The stand-in server of the running test: each test starts one from the seed. */
        lateinit var server: StubServer
            private set

        /**
         * The device and the process as each test starts them: the stand-in server from its seed, the
         * AndroidKeyStore, frames at the display's pace, and the auth library's process singletons cleared.
         */
        fun startDevice() {
            if (::server.isInitialized) server.close()
            server = StubServer().start()
            AndroidKeyStoreProvider.install()
            // frames come at the display's pace, as on a device: an animation then needs time to pass
            ShadowChoreographer.setPaused(true)
            ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
            // the library keeps its object graph for the process; each test is a new process
            resetStatic(AuthDependenciesLocator, "externalAuthDependencies")
            resetStatic(AuthInternalDependencies.Companion, "instance", AuthInternalDependencies::class.java)
            resetStatic(BasicCookieJar.Companion, "instance", BasicCookieJar::class.java)
            resetStatic(AuthStateManager::class.java, "instance", AuthStateManager::class.java)
        }

        /** Clears a process singleton: [field] of the object [owner], or the static one of [declaring]. */
        fun resetStatic(owner: Any, field: String, declaring: Class<*> = owner.javaClass) {
            declaring.getDeclaredField(field).apply { isAccessible = true }.set(if (declaring == owner.javaClass) owner else null, null)
        }
    }
}

/**
 * Lets the app's background work (the stand-in server's answers) and the main looper run until [done],
 * ten seconds at most; frames come as time passes.
 */
fun waitFor(done: () -> Boolean): Boolean {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < deadline) {
        Thread.sleep(20)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }
    return done()
}

/** Runs [block] off the main thread, as the app's coroutines do, while the main looper keeps going. */
@OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
fun <T> runOffMain(block: suspend () -> T): T {
    val job = GlobalScope.async(Dispatchers.IO) { block() }
    waitFor { job.isCompleted }
    return job.getCompleted()
}

/**
 * The browser's part on a login page of the stand-in: posts [username] (whose password is the same) with the
 * page's [fields] to [action] and returns where the answer redirects to.
 */
fun submitLoginForm(action: String, username: String, fields: Map<String, String>): String {
    val form = FormBody.Builder().add("username", username).add("password", username)
    fields.forEach { (name, value) -> form.add(name, value) }
    val request = Request.Builder().url(action).post(form.build()).build()
    return OkHttpClient.Builder().followRedirects(false).build().newCall(request).execute().use { it.header("Location")!! }
}

/** The device's part: a browser that opens web links, for AppAuth to hand the authorize page to. */
fun installBrowser(app: Application) {
    val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
    val pm = shadowOf(app.packageManager)
    pm.installPackage(PackageInfo().apply { packageName = browser.packageName; signatures = arrayOf(Signature("00")) })
    pm.addActivityIfNotPresent(browser)
    pm.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
        addCategory(Intent.CATEGORY_BROWSABLE); addCategory(Intent.CATEGORY_DEFAULT)
        addDataScheme("http"); addDataScheme("https")
    })
}

/** The browser's part: the authorize page of the sign-in service, [username]'s password, and the redirect. */
fun browserSignIn(authorizeUrl: Uri, username: String): Uri = Uri.parse(submitLoginForm(authorizeUrl.toString().substringBefore('?'), username,
    authorizeUrl.queryParameterNames.associateWith { authorizeUrl.getQueryParameter(it)!! }))
