/*
 * Bundles initialization settings: two XML resource ids, an optional configuration and a
 * callback-thread flag.
 */
package com.brisario.mobileprotect

/**
 * Every field has a default, so Java callers can leave off any trailing arguments.
 */
data class InitConfig @JvmOverloads constructor(
    var mobileProtectXmlConfigResId: Int = -1,
    var trustkitXmlConfigResId: Int = -1,
    var mobileProtectConfiguration: MobileProtectConfiguration? = null,
    var invokeProtectionCallbackOnMainThread: Boolean = true
)
