/*
 * Base for checks that look up their IndividualConfig by key and block only when it is enabled.
 */
package com.brisario.mobileprotect.protection

import com.brisario.mobileprotect.IndividualConfig
import com.brisario.mobileprotect.MobileProtect

abstract class ProtectionItem {
    abstract val protectionItem: String
    /**
     * Resolved lazily on first access; if the global config is null then, it stays null.
     */
    val config: IndividualConfig? by lazy {
        MobileProtect._config?.individualConfigMap?.get(protectionItem)
    }
    val shouldBlock: Boolean
        get() = config?.isEnabled == true
}
