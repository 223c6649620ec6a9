/*
 * Runs the root check and, on detection, logs a block event when blocking is enabled before
 * handing off to CrashHelper.
 */
package com.brisario.mobileprotect.protection

import android.app.Application
import com.brisario.mobileprotect.MobileProtectConfig
import com.brisario.mobileprotect.model.SdkEvent
import com.brisario.mobileprotect.statuschecks.IntegrityChecks

internal object RootProtection : ProtectionItem() {
    override val protectionItem: String = MobileProtectConfig.ROOT_DETECTION
    internal fun protectFromRoot(appContext: Application) {
        if (IntegrityChecks.isRoot()) {
            if (shouldBlock) {
                SdkEvent.logNewEvent("ROOT_BLOCKED", null, appContext)
            }

            // Reached on every detection, whether blocking is on or off; the flag decides the
            // outcome.
            CrashHelper.crashIfNeeded(protectionItem, shouldBlock)
        }
    }
}
