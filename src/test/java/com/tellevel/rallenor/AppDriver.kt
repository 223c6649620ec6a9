package com.tellevel.rallenor

import android.content.Intent
import android.hardware.input.InputManager
import android.net.ConnectivityManager
import android.os.Looper
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.widget.EditText
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.tellevel.mobile.auth.login.EnterAgencyActivity
import com.tellevel.mobile.auth.login.universal.UniversalLoginActivity
import com.tellevel.mobile.auth.browserSignIn
import com.tellevel.mobile.auth.installBrowser
import com.tellevel.mobile.sdk.ui_components.ProgressButton
import com.tellevel.rallenor.ui.MainActivity
import java.time.Duration
import net.openid.appauth.AuthorizationManagementActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowInputDevice

/**
 * The device's part around the app under Robolectric, for the tests and the launcher: a plugged-in RFID
 * reader, the network, a browser for the sign-in, and the activity manager that starts the activities that
 * the app asks for and hands their results back.
 */
class AppDriver {

    private val app get() = RuntimeEnvironment.getApplication() as RalleNorTestApp
    lateinit var main: ActivityController<MainActivity>
    private var stale = emptySet<View>()

    private fun server() = com.tellevel.mobile.auth.AuthTestApp.server.calls

    /** Starts MainActivity with the reader plugged in and the network up, as the launcher icon does. */
    fun start(): MainActivity {
        // windows of earlier tests stay listed in the process: only this run's count
        stale = WindowManagerGlobal.getInstance().windowViews.toSet()
        shadowOf(app.getSystemService(InputManager::class.java)).addInputDevice(ShadowInputDevice.makeInputDeviceNamed("OEM TWN4 RFID reader"))
        installBrowser(app)
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        network(true)
        return main.get()
    }

    /** Lets background work and the main looper (with its frames) go on until [done], ten seconds at most. */
    fun waitUntil(done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) pass(50)
        return done()
    }

    /** [ms] milliseconds pass: real time for background threads, virtual time (and frames) on the main looper. */
    fun pass(ms: Long) {
        Thread.sleep(20)
        tellNetwork()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    /** The screen's Compose nodes, merged as a reader sees them, in every window from the bottom up. */
    fun nodes(): List<SemanticsNode> {
        fun roots(v: View): List<SemanticsNode> = when {
            v is ViewRootForTest -> listOf(v.semanticsOwner.rootSemanticsNode)
            v is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
            else -> emptyList()
        }
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        return WindowManagerGlobal.getInstance().windowViews.filter { it.isShown && it !in stale }.flatMap { roots(it) }.flatMap { all(it) }
    }

    /** What a node says: its texts, an edited value and its content description. */
    fun textOf(n: SemanticsNode): String = listOfNotNull(
        n.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text },
        n.config.getOrNull(SemanticsProperties.EditableText)?.text,
        n.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" "),
    ).joinToString(" ")

    /** Every text on screen, for messages. */
    fun screen() = nodes().map { textOf(it) }.filter { it.isNotBlank() }.joinToString(" | ")

    fun shows(text: String) = nodes().any { textOf(it).contains(text, ignoreCase = true) }

    /** Clicks the topmost clickable node that shows [text]. */
    fun tap(text: String) {
        check(waitUntil { clickable(text) != null }) { "nothing on screen shows \"$text\": ${screen()}" }
        clickable(text)!!.config[SemanticsActions.OnClick].action!!.invoke()
        pass(100)
    }

    /** The topmost match: a dialog's button before the screen behind it. */
    private fun clickable(text: String) = nodes().lastOrNull {
        it.config.contains(SemanticsActions.OnClick) && textOf(it).contains(text, ignoreCase = true)
    }

    /** Types [value] into the text field that shows [label]. */
    fun type(label: String, value: String) {
        check(waitUntil { nodes().any { it.config.contains(SemanticsActions.SetText) } }) { "no text field on screen: ${screen()}" }
        // the field that shows the label, or the only one
        val fields = nodes().filter { it.config.contains(SemanticsActions.SetText) }
        val field = fields.firstOrNull { textOf(it).contains(label, ignoreCase = true) } ?: fields.single()
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        pass(100)
    }

    private var networkUp = false
    private val told = mutableSetOf<ConnectivityManager.NetworkCallback>()

    /**
     * Connects or disconnects the device's network, as the system tells NetworkConnectionStatusImpl; while it
     * is up, each callback that the app registers hears so, as on a device.
     */
    fun network(on: Boolean) {
        networkUp = on
        if (!on) {
            val cm = app.getSystemService(ConnectivityManager::class.java)
            told.forEach { it.onLost(cm.activeNetwork!!) }
            told.clear()
        }
        pass(100)
    }

    private fun tellNetwork() {
        if (!networkUp) return
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).networkCallbacks.filter { told.add(it) }.forEach { it.onAvailable(cm.activeNetwork!!) }
    }

    /** The RFID reader types the card id as key strokes, then ENTER. */
    fun scan(cardId: String) {
        val events = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(cardId.toCharArray()).toList() +
            listOf(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER), KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        events.forEach { main.get().dispatchKeyEvent(it) }
        pass(100)
    }

    /**
     * The sign-in that MainActivity asked for: the agency entry with [agency], then the universal login, whose
     * authorize page the browser fills in for [username] (password alike); the result goes back to MainActivity.
     */
    fun signIn(agency: String, username: String) {
        check(waitUntil { shadowOf(main.get()).peekNextStartedActivityForResult() != null }) { "no sign-in was asked for" }
        val request = shadowOf(main.get()).nextStartedActivityForResult
        val entry = Robolectric.buildActivity(EnterAgencyActivity::class.java, request.intent).setup().get()
        entry.findViewById<EditText>(com.tellevel.mobile.auth.R.id.AgencyInput).setText(agency)
        pass(100)
        entry.findViewById<ProgressButton>(com.tellevel.mobile.auth.R.id.AgencyContinueButton).performClick()
        check(waitUntil { shadowOf(entry).peekNextStartedActivityForResult() != null }) { "the agency entry went nowhere" }
        val loginRequest = shadowOf(entry).nextStartedActivityForResult
        val login = Robolectric.buildActivity(UniversalLoginActivity::class.java, loginRequest.intent).setup().get()
        check(waitUntil { shadowOf(login).peekNextStartedActivityForResult() != null }) { "the login opened no browser" }
        val auth = shadowOf(login).nextStartedActivityForResult
        val management = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, auth.intent).setup()
        val page = shadowOf(management.get()).nextStartedActivity.data!!
        val redirect = browserSignIn(page, username)
        management.pause().newIntent(AuthorizationManagementActivity.createResponseHandlingIntent(app, redirect)).resume()
        // each activity hands its result back to the one that started it
        shadowOf(login).receiveResult(auth.intent, shadowOf(management.get()).resultCode, shadowOf(management.get()).resultIntent)
        check(waitUntil { login.isFinishing }) { "the login did not finish" }
        check(shadowOf(login).resultCode == android.app.Activity.RESULT_OK) { "the login failed: ${shadowOf(login).resultCode} ${server()}" }
        shadowOf(entry).receiveResult(loginRequest.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent ?: Intent())
        check(waitUntil { entry.isFinishing }) { "the agency entry did not finish" }
        shadowOf(main.get()).receiveResult(request.intent, shadowOf(entry).resultCode, shadowOf(entry).resultIntent ?: Intent())
        pass(200)
    }
}
