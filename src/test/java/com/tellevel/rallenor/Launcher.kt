/*
 * Runs the app interactively on this machine. main runs LauncherSession as a single JUnit test, so
 * Robolectric's runner sets up Android. The test starts MainActivity through AppDriver and then
 * reads commands from standard input, one per line. Each command goes either to AppDriver or to
 * helpers here that try Compose semantics nodes first and plain Android views second. After every
 * command, settle lets the app run until its screen stops changing. The session ends on quit, at
 * end of input, or once no activity is left. A command that throws is printed, and the session
 * goes on.
 */
package com.tellevel.rallenor

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import java.io.File
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start on this machine: RalleNorApplication and MainActivity under Robolectric, against the
 * stand-in server, with [AppDriver] playing the device (RFID reader, network, browser, activity manager).
 * Commands come from standard input; see README ("Start the app").
 */
fun main() {
    // A value given with -D on the command line is kept; otherwise Robolectric is told not to use
    // its pre-instrumented jars.
    if (System.getProperty("robolectric.usePreinstrumentedJars") == null) System.setProperty("robolectric.usePreinstrumentedJars", "false")
    // The process exit code is 0 only if the session test passed; each failure's stack trace goes
    // to standard error first.
    val result = JUnitCore().run(LauncherSession::class.java)
    result.failures.forEach { System.err.println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

/**
 * A landscape screen of 1280 by 800 dp, with NATIVE graphics so that shot renders real pixels.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RalleNorTestApp::class, qualifiers = "w1280dp-h800dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LauncherSession {

    private val device = AppDriver()

    @Test
    fun run() {
        device.start()
        settle()
        println("ready: show | tap <text> | type <label> <text> | key <chars> | back | network on|off | wait <ms> | " +
            "reader on|off | browser <user> | start <activity class> [name=value ...] | shot <file.png> | quit")
        val input = System.`in`.bufferedReader()
        while (true) {
            print("> ")
            System.out.flush()
            // readLine returns null at end of input, which ends the session just as quit does.
            val line = input.readLine()?.trim() ?: break
            // Blank lines and lines starting with # are skipped, so a command script can carry its
            // own comments.
            if (line.isEmpty() || line.startsWith("#")) continue
            try {
                if (!command(line)) break
            } catch (e: Throwable) {
                println("error: ${e.javaClass.simpleName}: ${e.message?.lineSequence()?.firstOrNull()}")
            }
            // settle runs after failed commands too, so the app catches up before the next
            // command.
            if (!settle()) {
                println("the app has closed")
                break
            }
        }
    }

    /** Lets the app go on until its screen stays the same for a second, ten seconds at most. False once it has closed. */
    private fun settle(): Boolean {
        // The fingerprint joins the top activity's class, the open browser page, the Compose texts
        // and the plain view texts. If it stays the same for more than a second, the screen counts
        // as settled. For example, a last change at 3.2 s returns at about 4.3 s. Reaching the
        // 10-second deadline also returns true; only follow() returning false means that the app
        // has closed.
        var last = ""
        var since = System.currentTimeMillis()
        val deadline = since + 10_000
        while (System.currentTimeMillis() < deadline) {
            device.pass(100)
            if (!device.follow()) return false
            val now = "${device.top.javaClass.name} ${device.browserPage} ${device.screen()} ${shownViews().map { (it as? TextView)?.text }}"
            if (now != last) {
                last = now
                since = System.currentTimeMillis()
            } else if (System.currentTimeMillis() - since > 1000) return true
        }
        return true
    }

    private fun command(line: String): Boolean {
        // A double-quoted part becomes one argument without its quotes, and anything else splits
        // at whitespace. For example, type "User name" alice smith gives the label User name and
        // the value alice smith. An empty "" gives an empty argument.
        val args = Regex("\"([^\"]*)\"|(\\S+)").findAll(line).map { it.groupValues[1].ifEmpty { it.groupValues[2] } }.toList()
        // Joining with single spaces collapses runs of spaces in unquoted text.
        val rest = args.drop(1).joinToString(" ")
        // A missing argument throws IndexOutOfBoundsException, and a wait value that is not a
        // number throws NumberFormatException; run catches both. For network and reader, any word
        // other than on means off.
        when (args[0]) {
            "quit", "exit" -> return false
            "show" -> show()
            "tap" -> tap(rest)
            "type" -> type(args[1], args.drop(2).joinToString(" "))
            "key" -> device.scan(rest)
            "back" -> device.back()
            "network" -> device.network(args[1] == "on")
            "reader" -> device.reader(args[1] == "on")
            "wait" -> device.pass(args[1].toLong())
            "browser" -> {
                // The wait result is ignored: if no page opens within ten seconds, device.browser
                // fails through its own check.
                device.waitUntil { device.follow() && device.browserPage != null }
                device.browser(args[1])
            }
            "start" -> start(args[1], args.drop(2))
            "shot" -> shot(File(args[1]))
            else -> println("unknown command: ${args[0]}")
        }
        return true
    }

    /** The top activity's texts: Compose nodes (merged, as a reader sees them), then plain views. */
    private fun show() {
        println("[${device.top.javaClass.simpleName}]")
        device.browserPage?.let { println("browser: $it (sign in with: browser <user>)") }
        for (n in device.nodes()) {
            val text = device.textOf(n)
            if (text.isBlank()) continue
            // The flags come from the node's semantics: an OnClick action, a SetText action and
            // the Disabled property.
            val flags = listOfNotNull(
                "[clickable]".takeIf { n.config.contains(SemanticsActions.OnClick) },
                "[editable]".takeIf { n.config.contains(SemanticsActions.SetText) },
                "[disabled]".takeIf { n.config.contains(SemanticsProperties.Disabled) },
            )
            println((listOf("\"$text\"") + flags).joinToString(" "))
        }
        // Plain views come after the Compose nodes. An EditText prints its hint and its value;
        // another TextView prints only non-blank text.
        for (v in shownViews()) {
            if (v is EditText) println("field \"${v.hint ?: ""}\" value=\"${v.text}\"")
            else if (v is TextView && v.text.isNotBlank()) println("\"${v.text}\"" + if (v.isClickable) " [clickable]" else "")
        }
    }

    /**
     * The view comes first and then its children, depth first, so later entries lie deeper and
     * higher up in the windows.
     */
    private fun allViews(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else emptyList()

    /**
     * isShown also needs every ancestor to be visible, so views inside a gone container are
     * skipped.
     */
    private fun shownViews() = device.windows().flatMap { allViews(it) }.filter { it.isShown }

    /**
     * lastOrNull takes the topmost match: the last window, and within it the last view in
     * traversal order.
     */
    private fun shownText(text: String) = shownViews().lastOrNull { it is TextView && it.text.contains(text, ignoreCase = true) }

    private fun hintedField(label: String) =
        shownViews().filterIsInstance<EditText>().lastOrNull { (it.hint ?: "").contains(label, ignoreCase = true) }

    /**
     * A Compose node that shows [text], else a view's text (the click goes to it or to its clickable parent);
     * waits for it while the app is busy.
     */
    private fun tap(text: String) {
        // Calling follow() inside the wait lets activities that the app starts open in the
        // meantime. A timeout falls through to the checks below.
        device.waitUntil { device.follow() && (device.clickable(text) != null || shownText(text) != null) }
        if (device.clickable(text) != null) {
            device.tap(text)
            return
        }
        var v: View? = shownText(text) ?: error("nothing on screen shows \"$text\"")
        // The walk climbs to the nearest clickable ancestor, so a label inside a clickable row
        // clicks the row. If it reaches the root without finding one, it fails.
        while (v != null && !v.isClickable) v = v.parent as? View
        checkNotNull(v) { "\"$text\" is not clickable" }.performClick()
    }

    /** Into the Compose field that shows [label], else the text field whose hint holds it; waits for it likewise. */
    private fun type(label: String, value: String) {
        device.waitUntil { device.follow() && (device.field(label) != null || hintedField(label) != null) }
        if (device.field(label) != null) {
            device.type(label, value)
            return
        }
        // If no hint matches, a single EditText on screen takes the value; with none or several,
        // the command fails.
        val field = hintedField(label)
            ?: shownViews().filterIsInstance<EditText>().singleOrNull() ?: error("no text field \"$label\" on screen")
        field.setText(value)
    }

    /** Another exported activity, by class name, with string extras, as the activity manager starts it. */
    private fun start(className: String, extras: List<String>) {
        // An unknown class or one that is not an Activity throws, and run reports it.
        val type = Class.forName(className).asSubclass(android.app.Activity::class.java)
        val intent = Intent(RuntimeEnvironment.getApplication(), type)
        // Each name=value becomes a string extra, split at the first '=' so that the value may
        // contain '='. A part without '=' becomes both the name and the value.
        extras.forEach { intent.putExtra(it.substringBefore('='), it.substringAfter('=')) }
        device.open(type, intent)
    }

    /** Draws every window of the top activity (NATIVE graphics renders real pixels), dialogs at their place. */
    private fun shot(file: File) {
        // The bitmap is the full display in pixels, and every window is drawn onto it in order
        // from the bottom up.
        val dm = device.top.resources.displayMetrics
        val bmp = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        for (v in device.windows()) {
            val lp = v.layoutParams as? WindowManager.LayoutParams
            // A dimming window first covers what has been drawn with translucent black. For
            // example, dimAmount 0.6 gives alpha 153.
            if (lp != null && lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb((lp.dimAmount * 255).toInt(), 0, 0, 0))
            }
            // Gravity.apply places the window's size inside the screen rectangle using its gravity
            // and its x and y offsets. For example, a centered 400 by 200 window on 1280 by 800
            // lands at 440,300. Windows without WindowManager.LayoutParams land at the top left.
            val at = Rect().also { Gravity.apply(lp?.gravity ?: 0, v.width, v.height, Rect(0, 0, bmp.width, bmp.height), lp?.x ?: 0, lp?.y ?: 0, it) }
            // save and restore keep each translation to its own window.
            canvas.save()
            canvas.translate(at.left.toFloat(), at.top.toFloat())
            v.draw(canvas)
            canvas.restore()
        }
        // absoluteFile gives a bare file name a parent directory, which is created if it is
        // missing.
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${file.absolutePath} (${bmp.width}x${bmp.height})")
    }
}
