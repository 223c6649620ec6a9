/*
 * Holds string constants naming event types. Most threats have a DETECTED and a BLOCKED pair,
 * followed by named cheat tools, device-state findings and app-activity events.
 */
package com.brisario.mobileprotect.model

object EventList {
    const val CHEATING_ATTEMPT_BLOCKED = "CHEATING_ATTEMPT_BLOCKED"
    const val CHEATING_ATTEMPT_DETECTED = "CHEATING_ATTEMPT_DETECTED"

    const val DEBUGGING_ATTEMPT_DETECTED = "DEBUGGING_ATTEMPT_DETECTED"
    const val DEBUGGING_ATTEMPT_BLOCKED = "DEBUGGING_ATTEMPT_BLOCKED"

    const val EMULATOR_DETECTED = "EMULATOR_DETECTED"
    const val EMULATOR_BLOCKED = "EMULATOR_BLOCKED"

    const val ROOT_DETECTED = "ROOT_DETECTED"
    const val ROOT_BLOCKED = "ROOT_BLOCKED"

    const val TAMPERING_ATTEMPT_DETECTED = "TAMPERING_ATTEMPT_DETECTED"
    const val TAMPERING_ATTEMPT_BLOCKED = "TAMPERING_ATTEMPT_BLOCKED"

    const val VPN_DETECTED = "VPN_DETECTED"
    const val VPN_BLOCKED = "VPN_BLOCKED"

    /**
     * These five values use mixed case, unlike the uppercase values around them, so string
     * comparisons must match them exactly.
     */
    const val GAME_GUARDIAN = "GameGuardian"
    const val LUCKY_PATCHER = "LuckyPatcher"
    const val HACKERBOT = "HackerBot"
    const val FREEDOM_APK = "FreedomAPK"
    const val XMOD_GAMES = "XModGames"
    /**
     * These values differ from the same-named CallbackEvent names (UNLOCKED_BOOTLOADER_DETECTED
     * here, UnlockedBootloader there), so the two sets cannot be swapped.
     */
    const val UNLOCKED_BOOTLOADER_DETECTED = "UNLOCKED_BOOTLOADER_DETECTED"
    const val USB_DEBUGGING_ON = "USB_DEBUGGING_ON"
    const val RUNNING_AS_ROOT = "RUNNING_AS_ROOT"
    const val SELINUX_DISABLED = "SELINUX_DISABLED"
    const val DEBUG_ENABLED_APK = "DEBUG_ENABLED_APK"
    const val DEVELOPER_OPTIONS_ON = "DEVELOPER_OPTIONS_ON"

    /**
     * The value leaves out the CLIPBOARD part of the constant's name.
     */
    const val MOBILE_PROTECT_ADDED_CLIPBOARD_EXPIRATION = "MOBILE_PROTECT_ADDED_EXPIRATION"

    /**
     * From here on, entries describe app activity such as API, location, URL and user-identifier
     * requests, not threat findings.
     */
    const val SENSITIVE_API_REQUESTED = "SENSITIVE_API_REQUESTED"
    const val SENSITIVE_API_BLOCKED = "SENSITIVE_API_BLOCKED"
    const val LOCATION_REQUESTED = "LOCATION_REQUESTED"
    const val PRECISE_LOCATION_REQUESTED = "PRECISE_LOCATION_REQUESTED"
    const val PRECISE_LOCATION_DOWNGRADED = "PRECISE_LOCATION_DOWNGRADED"
    const val URL_ACCESSED = "URL_ACCESSED"
    const val USER_IDENTIFIER_SET = "USER_IDENTIFIER_SET"
}
