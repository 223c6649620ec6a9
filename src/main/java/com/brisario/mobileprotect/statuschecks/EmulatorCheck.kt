/*
 * Decides whether the app runs on an emulator by matching device build properties and looking for
 * two BlueStacks data folders, then reports the result. performEmulatorCheck calls isEmulator once
 * per call, with no caching. On a match it logs a detection event, adds a blocked event when
 * shouldBlock is set, and then hands the same flag to CrashHelper.
 */
package com.brisario.mobileprotect.statuschecks

import android.annotation.SuppressLint
import android.app.Application
import android.os.Build
import com.brisario.mobileprotect.MobileProtectConfig
import com.brisario.mobileprotect.model.CallbackEvent
import com.brisario.mobileprotect.model.SdkEvent
import com.brisario.mobileprotect.protection.CrashHelper
import com.brisario.mobileprotect.protection.ProtectionItem
import java.io.File
import java.util.Locale

/**
 * Emulator check
 *
 * Check if device is virtual, emulated or an emulator
 * remediation: crash the app if needed
 */
internal object EmulatorCheck : ProtectionItem() {

    /**
     * This config key is what CrashHelper.crashIfNeeded receives to identify this protection.
     */
    override val protectionItem: String
        get() = MobileProtectConfig.EMULATOR_PROTECTION

    /**
     * Checks known build properties of emulators and BlueStacks data folders.
     */
    @SuppressLint("HardwareIds")
    private fun isEmulator(): Boolean {
        // Kotlin's && binds tighter than ||, so the generic brand test needs both BRAND and DEVICE
        // to start with "generic", and the google brand test also needs MANUFACTURER to contain
        // "unknown"; any other single term is enough. For example, BRAND "generic" with DEVICE
        // "phone" fails the first term. Only the lowercased tests ignore case. Evaluation stops at
        // the first match, so the two folder lookups run only when every property test fails.
        return Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
                || Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.PRODUCT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.PRODUCT.contains("simulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.PRODUCT.contains("sdk_google")
                || Build.PRODUCT.contains("google_sdk")
                || Build.PRODUCT.contains("sdk")
                || Build.PRODUCT.contains("sdk_x86")
                || Build.PRODUCT.contains("sdk_gphone64_arm64")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.contains("vbox86")
                || Build.PRODUCT.contains("vbox86p")
                || Build.MODEL.lowercase(Locale.ROOT).contains("droid4x")
                || Build.BOARD.lowercase(Locale.ROOT).contains("nox")
                || Build.BOOTLOADER.lowercase(Locale.ROOT).contains("nox")
                || Build.HARDWARE.lowercase(Locale.ROOT).contains("nox")
                || Build.PRODUCT.lowercase(Locale.ROOT).contains("nox")
                || Build.SERIAL.lowercase(Locale.ROOT).contains("nox")
                || Build.BRAND.contains("google") && Build.MANUFACTURER.contains("unknown")
                || File("/storage/emulated/0/Android/data/com.bluestacks.settings").exists()
                || File("/storage/emulated/0/Android/data/com.bluestacks.home").exists()
    }

    /**
     * Run an emulator check
     * @param hostApplication the app.
     */
    @JvmStatic
    fun performEmulatorCheck(hostApplication: Application) {
        // When nothing matches, no event is logged and CrashHelper is not called.
        if (isEmulator()) {
            SdkEvent.logNewEvent(
                "EMULATOR_DETECTED",
                null,
                hostApplication,
                CallbackEvent.EMULATOR_PROTECTION
            )

            // The blocked event is logged in addition to the detection event, under the same
            // callback event.
            if (shouldBlock) {
                SdkEvent.logNewEvent(
                    "EMULATOR_BLOCKED",
                    null,
                    hostApplication,
                    CallbackEvent.EMULATOR_PROTECTION
                )
            }
            // Reached on every detection whatever shouldBlock is; the flag is passed through for
            // CrashHelper to act on.
            CrashHelper.crashIfNeeded(protectionItem, shouldBlock)
        }
    }
}
