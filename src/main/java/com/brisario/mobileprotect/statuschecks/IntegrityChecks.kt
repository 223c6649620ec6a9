/*
 * Detects signs that the device is rooted or runs a debuggable or insecure build, and reports each
 * finding by logging an SdkEvent with the matching CallbackEvent. initialize runs the root check
 * first and the emulator check second. The root check gives two separate findings. isRoot runs a
 * chain of tests and stops at the first positive one: the native check, known su paths, this
 * process's mount table, `which su`, and finally the ro.debuggable property. isRunningAsRoot tests
 * whether su will actually run a command. checkUnlockedBootloader stands alone and only reads
 * system properties.
 */
package com.brisario.mobileprotect.statuschecks

import android.app.Application
import android.os.Build
import android.os.Process
import android.util.Log
import com.brisario.mobileprotect.executeSimpleCommand
import com.brisario.mobileprotect.model.CallbackEvent
import com.brisario.mobileprotect.model.SdkEvent
import com.brisario.mobileprotect.readProp
import java.io.File

internal object IntegrityChecks {

    /**
     * Known su binary and superuser app locations; hasSuperUserBinary reports root as soon as any
     * one of them exists.
     */
    private val rootPaths = arrayOf(
        "/cache/su",
        "/dev/su",
        "/data/su",
        "/data/local/su",
        "/data/local/bin/su",
        "/data/local/xbin/su",
        "/data/local/su",
        "/sbin/su",
        "/system/app/Superuser.apk",
        "/system/bin/su",
        "/system/bin/failsafe/su",
        "/system/usr/we-need-root/su",
        "/system/sd/xbin/su",
        "/system/xbin/su",
        "/su/bin/su"
    )

    /**
     * Implemented natively; if no native implementation is bound the call throws, which isRoot
     * catches and logs before falling back to the Kotlin checks.
     */
    external fun nativeIsRooted(): Boolean

    @JvmStatic
    fun checkUnlockedBootloader(hostApplication: Application) {
        // Either property alone is enough: ro.debuggable equal to "1", or ro.secure equal to "0",
        // reports the event.
        if (readProp("ro.debuggable") == "1" || readProp("ro.secure") == "0") {
            SdkEvent.logNewEvent(
                eventType = "UNLOCKED_BOOTLOADER_DETECTED",
                eventContext = null,
                context = hostApplication,
                event = CallbackEvent.UNLOCKED_BOOTLOADER_DETECTED
            )
        }
    }

    @JvmStatic
    fun initialize(hostApplication: Application) {
        // Runs synchronously, root check before emulator check, so the root events are logged
        // first.
        performRootStatusCheck(hostApplication)
        EmulatorCheck.performEmulatorCheck(hostApplication)
    }

    private fun isDeviceOnePlus6T(): Boolean {
        // Substring match on Build.MODEL, so any model name that merely contains one of these
        // strings also counts.
        return listOf(
            "ONEPLUS A6010",
            "ONEPLUS A6013"
        ).any { Build.MODEL.contains(it) }
    }

    private fun isRunningAsRoot(): Boolean {
        try {
            // Asks su to list the root directory; any non-blank output means su granted a shell.
            // Any exception, such as the binary being absent, falls through to false.
            val lsOutput = executeSimpleCommand(arrayOf("/system/bin/su", "-c", "cd / && ls"))
            return lsOutput.isNotBlank()
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        return false
    }

    private fun performRootStatusCheck(application: Application) {
        if (isRoot()) {
            SdkEvent.logNewEvent(
                eventType = "ROOT_DETECTED",
                eventContext = null,
                context = application,
                event = CallbackEvent.ROOT_DETECTED
            )
        }

        // Independent of isRoot, so a device can report ROOT_DETECTED, RUNNING_AS_ROOT, both or
        // neither.
        if (isRunningAsRoot()) {
            SdkEvent.logNewEvent(
                eventType = "RUNNING_AS_ROOT",
                eventContext = null,
                context = application,
                event = CallbackEvent.RUNNING_AS_ROOT
            )
        }
    }

    fun isRoot(): Boolean {
        try {
            if (nativeIsRooted()) {
                return true
            }
        } catch (tt: Throwable) {
            tt.printStackTrace()
            Log.e("MP_ANDROID", "Failed to call native function $tt")
        }

        if (hasSuperUserBinary()) {
            return true
        }

        if (findRootInMounts()) {
            return true
        }

        val whichOutput = executeSimpleCommand(arrayOf("which", "su"))
        if (whichOutput.isNotBlank()) {
            return true
        }

        // Debuggable builds count as rooted, except on OnePlus 6T models
        val isDebuggable = readProp("ro.debuggable") == "1"
        // Example: ro.debuggable "1" on a model containing "ONEPLUS A6013" gives false, while the
        // same value on any other model gives true.
        return isDebuggable && !isDeviceOnePlus6T()
    }

    private fun hasSuperUserBinary() : Boolean {
        // Each path is tried inside its own try, so an exception on one path doesn't stop the
        // remaining paths from being checked.
        for (path in rootPaths) {
            try {
                val file = File(path)
                if (file.exists()) {
                    return true
                }
            } catch (e: Exception) {
                e.message
            }
        }
        return false
    }

    private fun findRootInMounts(): Boolean {
        try {
            // Reads this process's own mount table through cat; any failure is treated as no
            // match.
            val mountsOutput = executeSimpleCommand(arrayOf("cat", "/proc/${Process.myPid()}/mounts"))
            if (mountsOutput.contains(".magisk/block/system_root")) {
                return true
            }
        } catch (t: Throwable) {}

        return false
    }
}
