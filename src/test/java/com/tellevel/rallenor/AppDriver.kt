package com.tellevel.rallenor

import android.app.Activity
import android.content.Intent
import android.hardware.input.InputManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.EditText
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.tellevel.mobile.auth.browserSignIn
import com.tellevel.mobile.auth.installBrowser
import com.tellevel.mobile.auth.login.EnterAgencyActivity
import com.tellevel.mobile.sdk.ui_components.ProgressButton
import com.tellevel.rallenor.ui.MainActivity
import java.time.Duration
import net.openid.appauth.AuthorizationManagementActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity.IntentForResult
import org.robolectric.shadows.ShadowInputDevice

/**
 * The device's part around the app under Robolectric, for the tests and the launcher: a plugged-in RFID
 * reader, the network, a browser for the sign-in, and the activity manager that starts the activities that
 * the app asks for and hands their results back.
 */
class AppDriver {

    private val app get() = RuntimeEnvironment.getApplication() as RalleNorTestApp
    lateinit var main: ActivityController<MainActivity>

    /** The activities on screen, bottom to top, each with the request that started it for a result (or null). */
    private val stack = mutableListOf<Pair<ActivityController<out Activity>, IntentForResult?>>()
    val top: Activity get() = stack.last().first.get()

    /** The page that the app opened in the browser, until the browser's part is played ([browser]). */
    var browserPage: Uri? = null
        private set

    private fun server() = com.tellevel.mobile.auth.AuthTestApp.server.calls

    /** Starts MainActivity with the reader plugged in and the network up, as the launcher icon does. */
    fun start(): MainActivity {
        reader(true)
        installBrowser(app)
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        stack += main to null
        network(true)
        return main.get()
    }

    /**
     * The activity manager's part: starts the activities that the top one asks for (a web page goes to the
     * browser), and hands the result of a finished one back to the one below. False once MainActivity is gone.
     */
    fun follow(): Boolean {
        while (stack.isNotEmpty()) {
            val (controller, request) = stack.last()
            val activity = controller.get()
            if (activity.isFinishing) {
                stack.removeAt(stack.lastIndex)
                val (code, data) = shadowOf(activity).resultCode to (shadowOf(activity).resultIntent ?: Intent())
                controller.pause().stop().destroy()
                // by its request code: Robolectric keys requests by intent, and the federated login's later start of the
                // same activity takes that key over
                if (request != null && stack.isNotEmpty()) shadowOf(top).callOnActivityResult(request.requestCode, code, data)
                pass(100)
                continue
            }
            val intent = shadowOf(activity).nextStartedActivity ?: return true
            val forResult = shadowOf(activity).peekNextStartedActivityForResult()?.takeIf { it.intent === intent }
                ?.let { shadowOf(activity).nextStartedActivityForResult }
            val target = intent.component?.className?.let { runCatching { Class.forName(it) }.getOrNull() }
            if (target == null || !Activity::class.java.isAssignableFrom(target)) {
                browserPage = intent.data
                return true
            }
            val clearTop = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            val below = stack.indexOfLast { it.first.get().javaClass == target }
            if (below >= 0 && intent.flags and clearTop == clearTop) {
                // the activities above it close, and it gets the intent as a new one
                while (stack.lastIndex > below) stack.removeAt(stack.lastIndex).first.pause().stop().destroy()
                stack[below].first.pause().newIntent(intent).resume()
                pass(100)
                continue
            }
            open(target.asSubclass(Activity::class.java), intent, forResult)
        }
        return false
    }

    /** Starts the activity [type] with [intent] on top, as the activity manager does. */
    fun open(type: Class<out Activity>, intent: Intent, forResult: IntentForResult? = null) {
        stack += Robolectric.buildActivity(type, intent).setup() to forResult
        pass(100)
    }

    /**
     * The browser's part on the sign-in page, which the stand-in serves at its own address: [username] signs
     * in (password alike). An intent:// redirect (the federated login) opens the app's activity that its
     * intent filter names, as the system does; any other goes back to AppAuth's activity, as its redirect
     * receiver hands it on.
     */
    fun browser(username: String) {
        val page = checkNotNull(browserPage) { "no browser page is open" }
        val server = Uri.parse(com.tellevel.mobile.auth.AuthTestApp.server.baseUrl)
        val redirect = browserSignIn(page.buildUpon().scheme(server.scheme).encodedAuthority(server.encodedAuthority).build(), username)
        browserPage = null
        if (redirect.scheme == "intent") {
            val link = Intent.parseUri(redirect.toString(), Intent.URI_INTENT_SCHEME)
            val activity = checkNotNull(app.packageManager.resolveActivity(link, 0)) { "no activity opens $redirect" }.activityInfo
            open(Class.forName(activity.name).asSubclass(Activity::class.java), link.setClassName(activity.packageName, activity.name))
        } else {
            val (management, _) = stack.last { it.first.get() is AuthorizationManagementActivity }
            management.pause().newIntent(AuthorizationManagementActivity.createResponseHandlingIntent(app, redirect)).resume()
            pass(100)
        }
        follow()
    }

    private var readerId = 0

    /** Plugs the RFID reader in or out; the system tells the app's input device listeners, as on a device. */
    fun reader(plugged: Boolean) {
        val input = shadowOf(app.getSystemService(InputManager::class.java))
        if (plugged) {
            val reader = ShadowInputDevice.makeInputDeviceNamed("OEM TWN4 RFID reader")
            readerId = reader.id
            input.addInputDevice(reader)
        } else {
            input.removeInputDevice(readerId)
        }
        val global = Class.forName("android.hardware.input.InputManagerGlobal")
        val delegates = global.getDeclaredField("mInputDeviceListeners").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<*>
        for (delegate in delegates.toList()) {
            val listener = delegate!!.javaClass.getField("mListener").get(delegate) as InputManager.InputDeviceListener
            if (plugged) listener.onInputDeviceAdded(readerId) else listener.onInputDeviceRemoved(readerId)
        }
        pass(300)
    }

    /** Lets background work and the main looper (with its frames) go on until [done], ten seconds at most. */
    fun waitUntil(done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) pass(50)
        return done()
    }

    /** [ms] milliseconds pass: real time for background threads, virtual time (and frames) on the main looper. */
    fun pass(ms: Long) {
        var left = ms
        // in steps of a few frames: a long leap at once leaves the navigation's screen changes half done
        while (left > 0) {
            val step = minOf(left, 50L)
            Thread.sleep(10)
            tellNetwork()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            left -= step
        }
    }

    /** The screen's Compose nodes, merged as a reader sees them, in every window from the bottom up. */
    fun nodes(): List<SemanticsNode> {
        fun roots(v: View): List<SemanticsNode> = when {
            v is ViewRootForTest -> listOf(v.semanticsOwner.rootSemanticsNode)
            v is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
            else -> emptyList()
        }
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        return windows().flatMap { roots(it) }.flatMap { all(it) }
    }

    /** The top activity's window and those above it (its dialogs), bottom to top. */
    fun windows(): List<View> {
        val views = WindowManagerGlobal.getInstance().windowViews
        return views.drop(views.indexOf(top.window.decorView).coerceAtLeast(0)).filter { it.isShown }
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
    fun clickable(text: String) = nodes().lastOrNull {
        it.config.contains(SemanticsActions.OnClick) && textOf(it).contains(text, ignoreCase = true)
    }

    /** The topmost text field that shows [label]. */
    fun field(label: String) = nodes().lastOrNull {
        it.config.contains(SemanticsActions.SetText) && textOf(it).contains(label, ignoreCase = true)
    }

    /** Types [value] into the text field that shows [label]. */
    fun type(label: String, value: String) {
        check(waitUntil { field(label) != null }) { "no text field \"$label\" on screen: ${screen()}" }
        field(label)!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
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
        events.forEach { top.dispatchKeyEvent(it) }
        pass(100)
    }

    /** The back key, on the top activity. */
    fun back() {
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { top.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        pass(100)
    }

    /**
     * The sign-in that MainActivity asked for: the agency entry with [agency], then the universal login, whose
     * authorize page the browser fills in for [username] (password alike); the results go back to MainActivity.
     */
    fun signIn(agency: String, username: String) {
        check(waitUntil { follow() && top is EnterAgencyActivity }) { "no sign-in was asked for" }
        top.findViewById<EditText>(com.tellevel.mobile.auth.R.id.AgencyInput).setText(agency)
        pass(100)
        top.findViewById<ProgressButton>(com.tellevel.mobile.auth.R.id.AgencyContinueButton).performClick()
        check(waitUntil { follow() && browserPage != null }) { "the login opened no browser: ${server()}" }
        browser(username)
        check(waitUntil { follow() && top is MainActivity }) { "the sign-in did not come back: ${server()}" }
        pass(200)
    }
}
