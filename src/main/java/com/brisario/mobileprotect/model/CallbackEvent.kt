/*
 * Lists the security findings that can be reported to the app's events callback; each entry
 * carries the name string sent with it.
 */
package com.brisario.mobileprotect.model

import com.brisario.mobileprotect.MobileProtectConfig

enum class CallbackEvent(val eventName: String) {
    /**
     * The first four names come from MobileProtectConfig constants; the others are literals
     * written here.
     */
    DEBUGGER_PROTECTION(MobileProtectConfig.DEBUGGER_PROTECTION),
    ROOT_DETECTED(MobileProtectConfig.ROOT_DETECTION),
    TAMPER_DETECTION(MobileProtectConfig.TAMPER_DETECTION),
    EMULATOR_PROTECTION(MobileProtectConfig.EMULATOR_PROTECTION),
    DEBUG_ENABLED_APK("DebugEnabledAPK"),
    RUNNING_AS_ROOT("RunningAsRoot"),
    UNLOCKED_BOOTLOADER_DETECTED("UnlockedBootloader"),
    USB_DEBUGGING_ON("UsbDebuggingOn"),
    SELINUX_DISABLED("SeLinuxDisabled"),
    DEVELOPER_OPTIONS_ON("DeveloperOptionsOn")
}
