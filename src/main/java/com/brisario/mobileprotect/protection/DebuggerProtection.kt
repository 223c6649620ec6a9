/*
 * Watches for debugging of the host app and reports it through SdkEvent. checkDebugEnabledApk
 * reads the installed app's debuggable flag once and logs an event when it is set.
 * protectFromDebug starts a background coroutine that polls for an attached debugger every 500 ms
 * for as long as the process lives. Both report under the DEBUGGER_PROTECTION item, and blocking
 * follows the shouldBlock flag inherited from ProtectionItem.
 */
package com.brisario.mobileprotect.protection

import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.Debug
import com.brisario.mobileprotect.MobileProtectConfig
import com.brisario.mobileprotect.model.CallbackEvent
import com.brisario.mobileprotect.model.SdkEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object DebuggerProtection : ProtectionItem() {

    override val protectionItem: String = MobileProtectConfig.DEBUGGER_PROTECTION

    fun checkDebugEnabledApk(appContext: Application): Boolean {
        // Infix and binds tighter than !=, so the bit is masked first and then compared; flags of
        // 0x2 give true.
        val isDebuggerEnabled = appContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        if (isDebuggerEnabled) {
            SdkEvent.logNewEvent("DEBUG_ENABLED_APK", null, appContext, CallbackEvent.DEBUG_ENABLED_APK)
        }
        return isDebuggerEnabled
    }

    fun protectFromDebug(appContext: Application) {
        // The scope has no parent job, so the loop is tied to no lifecycle, and each call starts
        // another independent loop.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            // The detection event is logged once per loop, while the block event and crash check
            // repeat on every poll that still sees a debugger.
            var firstTimeDetected = true
            while (true) {
                if (Debug.isDebuggerConnected()) {
                    if (firstTimeDetected) {
                        firstTimeDetected = false
                        SdkEvent.logNewEvent(
                            "DEBUGGING_ATTEMPT_DETECTED",
                            null,
                            appContext,
                            CallbackEvent.DEBUGGER_PROTECTION,
                        )
                    }

                    if (DebuggerProtection.shouldBlock) {
                        SdkEvent.logNewEvent(
                            "DEBUGGING_ATTEMPT_BLOCKED",
                            null,
                            appContext,
                            CallbackEvent.DEBUGGER_PROTECTION,
                        )
                    }

                    CrashHelper.crashIfNeeded(protectionItem, shouldBlock)
                }
                delay(500)
            }
        }
    }
}
