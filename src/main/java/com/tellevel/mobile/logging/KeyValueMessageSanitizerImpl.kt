package com.tellevel.mobile.logging

class KeyValueMessageSanitizerImpl(
        private val messageSanitizerDelegate: MessageSanitizer = MessageSanitizerImpl(),
) : KeyValueMessageSanitizer {

    override fun sanitizeKeyValueMessage(key: String, value: String?): Pair<String, String?> {
        // A null value skips masking and sanitizing.
        value ?: return key to null

        // The value is masked whenever the key equals one of the sensitive keys, and matching is
        // case-insensitive.
        return if (sensitiveKeys.any { it.equals(key, ignoreCase = true) }) {
            key to "***"
        } else {
            key to sanitizeMessage(value)
        }
    }

    override fun sanitizeMessage(message: String): String {
        return messageSanitizerDelegate.sanitizeMessage(message)
    }

    private companion object {
        /** Split once here rather than on every logged key/value pair. */
        val sensitiveKeys = "pass|password|passphrase|psk|pw|pi|email|external_id|jwt|TASEREVIDENCECOM|AXONSESSION|csrfToken|fleetviewersessiontoken"
            .split("|")
    }
}
