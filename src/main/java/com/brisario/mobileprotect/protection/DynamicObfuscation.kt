package com.brisario.mobileprotect.protection

import android.app.Application
import android.system.Os
import android.system.OsConstants
import android.util.Log
import com.brisario.mobileprotect.MobileProtectConfig
import com.brisario.mobileprotect.model.SdkEvent
import kotlin.jvm.JvmStatic

internal object DynamicObfuscation : ProtectionItem() {

    override val protectionItem: String = MobileProtectConfig.DYNAMIC_OBFUSCATION

    enum class DetectionEvent(val value: Int) {
        CHECK_IN(0),
        CODE_INTEGRITY_VIOLATION(1),
        ART_HOOK_DETECTED(2),
        FRIDA_TRACE_DETECTED(3);

        companion object {
            /**
             * An unknown code throws out of onNativeMessage before nativeCallback is reached.
             */
            fun fromInt(value: Int) = DetectionEvent.values().firstOrNull { it.value == value }
                ?: throw IllegalArgumentException("Unknown DetectionEvent value: $value")
        }
    }

    var nativeCallback: NativeCallback? = null

    /**
     * Stays null until initialize passes the page-size check.
     */
    private var appContext: Application? = null

    private external fun nativeInitialize(shouldBlock: Boolean)

    // Called from native code
    @JvmStatic
    @Suppress("unused")
    private fun onNativeMessage(eventValue: Int, message: String) {
        val event = DetectionEvent.fromInt(eventValue)
        when (event) {
            // Check-ins are not logged but still reach nativeCallback below.
            DetectionEvent.CHECK_IN ->  Unit
            DetectionEvent.CODE_INTEGRITY_VIOLATION ->
                SdkEvent.logNewEvent(
                "TAMPERING_ATTEMPT_DETECTED",
                null,
                appContext
            )
            DetectionEvent.ART_HOOK_DETECTED -> {
                SdkEvent.logNewEvent(
                    "TAMPERING_ATTEMPT_DETECTED",
                    null,
                    appContext
                )
            }
            DetectionEvent.FRIDA_TRACE_DETECTED -> {
                SdkEvent.logNewEvent(
                    "TAMPERING_ATTEMPT_DETECTED",
                    null,
                    appContext
                )
            }
        }

        nativeCallback?.onNativeMessage(eventValue, message)
    }

    fun initialize(appContext: Application, mpConfig: MobileProtectConfig) {

        // Only runs on devices with a 4096-byte page size
        val val16kb = Os.sysconf(OsConstants._SC_PAGE_SIZE)
        if (val16kb != 4096L) {
            return
        }

        this.appContext = appContext
        // A missing config entry counts as disabled.
        val isDynamicObfuscationEnabled = mpConfig.individualConfigMap[MobileProtectConfig.DYNAMIC_OBFUSCATION]
            ?.isEnabled
            ?: false
        if (isDynamicObfuscationEnabled) {
            try {
                nativeInitialize(shouldBlock)
            } catch (th: Throwable) {
                th.printStackTrace()
                Log.e("MP_ANDROID", "Failed to call native function $Unit")
            }
        }
    }

}
