/*
 * Looks for runtime hooking in the current process using three signals: library names in its
 * memory map, thread names in its task list, and Xposed stack frames or an already loaded
 * XposedBridge class. Any positive signal marks the process as tampered. A detection is logged,
 * logged again as blocked when blocking is enabled, and then passed to CrashHelper. The SELinux
 * property check runs on every call, between the logging and the crash.
 */
package com.brisario.mobileprotect.protection

import android.content.Context
import android.os.Process
import com.brisario.mobileprotect.MobileProtectConfig
import com.brisario.mobileprotect.readProp
import com.brisario.mobileprotect.model.CallbackEvent
import com.brisario.mobileprotect.model.SdkEvent
import java.io.File
import kotlin.reflect.jvm.isAccessible

internal object TamperProtection : ProtectionItem() {
    override val protectionItem: String = MobileProtectConfig.TAMPER_DETECTION

    /**
     * Takes the first member named findLoadedClass on the loader's class and makes it accessible.
     * It then calls it with args, and any reflective failure yields null.
     */
    private fun findLoadedClassReflect(classLoader: ClassLoader, vararg args: Any): Any? {
        var result: Any? = null
        return kotlin.runCatching {
            val findLoadedClassFunction = classLoader.javaClass.kotlin.members.firstOrNull {
                it.name == "findLoadedClass"
            }
            findLoadedClassFunction?.isAccessible = true
            result = findLoadedClassFunction?.call(classLoader, *args)
            result
        }.getOrDefault(result)
    }

    private fun findTamperingInProcessMaps(): Boolean {
        val procMap =
            try {
                // useLines closes the file after the scan, and any read error counts as not
                // tampered.
                File("/proc/${Process.myPid()}/maps")
                    .useLines { lines -> lines.any { "XposedBridge.jar" in it || "frida-agent" in it } }
            } catch (t: Throwable) {
                false
            }
        return procMap
    }

    private fun findTamperingInProcessTasks(): Boolean {
        val tamperedThreads = listOf("gum-js-loop", "gmain")
        // Builds the pattern (?i)gum-js-loop|gmain, matched case-insensitively anywhere in each
        // thread's comm text.
        val pattern = Regex(tamperedThreads.joinToString("|", "(?i)"))
        val tasks =
            try {
                File("/proc/${Process.myPid()}/task")
                    .list()
                    ?.filter { it.last().isDigit() }
                    ?.map { File("/proc/${Process.myPid()}/task/$it/comm") }
                    ?.any { it.exists() && pattern.containsMatchIn(it.readText()) }
                    ?: false
            } catch (t: Throwable) {
                false
            }
        return tasks
    }

    private fun isXposedInStack(): Boolean {
        val stack = Thread.currentThread().stackTrace
        val xposedStack =
            stack.firstOrNull {
                it.className.contains("de.robv.android.xposed.XposedBridge")
            } != null
        val isRehookedAnyway =
            stack.firstOrNull {
                it.className.contains("com.brisario.android.xposed")
            } != null
        // Xposed frames coming from the SDK's own hooking module are not treated as tampering
        if (xposedStack && isRehookedAnyway)
            return false
        // Even without such frames, the XposedBridge class already being loaded by the system
        // class loader counts as tampering.
        val loader: ClassLoader = ClassLoader.getSystemClassLoader()
        val result =
            findLoadedClassReflect(loader, "de.robv.android.xposed.XposedBridge") != null
        return xposedStack || result
    }

    private fun readSeLinuxStatus(context: Context) {
        // Only the exact value "0" logs an event, and this check never affects isTampered or the
        // crash.
        if (readProp("ro.build.selinux") == "0") {
            SdkEvent.logNewEvent("SELINUX_DISABLED", null, context, CallbackEvent.SELINUX_DISABLED)
        }
    }

    internal fun protectFromTampering(appContext: Context) {
        // The || chain stops at the first positive, so the remaining checks are skipped once one
        // matches.
        val isTampered = findTamperingInProcessMaps() ||
                findTamperingInProcessTasks() ||
                isXposedInStack()
        if (isTampered) {
            SdkEvent.logNewEvent(
                "TAMPERING_ATTEMPT_DETECTED",
                null,
                appContext,
                CallbackEvent.TAMPER_DETECTION
            )
            if (shouldBlock) {
                SdkEvent.logNewEvent(
                    "TAMPERING_ATTEMPT_BLOCKED",
                    null,
                    appContext,
                    CallbackEvent.TAMPER_DETECTION
                )
            }
        }
        // Runs whether or not tampering was found, and always before any crash.
        readSeLinuxStatus(appContext)
        if (isTampered) {
            CrashHelper.crashIfNeeded(protectionItem, shouldBlock)
        }
    }
}
