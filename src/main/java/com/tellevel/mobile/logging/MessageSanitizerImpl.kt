/*
 * Masks sensitive values in log text by running an ordered list of regex replacements, each
 * applied to the previous one's output. A rule may carry a hint string, and then its regex runs
 * only when the text contains that hint.
 */
package com.tellevel.mobile.logging

import java.util.regex.Pattern

internal class MessageSanitizerImpl(
    includeEvidenceCom: Boolean = true
) : MessageSanitizer {

    companion object {
        /**
         * Keeps the key ($1) and separator ($2) and drops any spaces after it, e.g. "pw: abc, x"
         * becomes "pw:***, x", since the value stops at a comma or whitespace.
         */
        private const val passwordReplacement = "$1$2***"
        private const val passwordPattern =
            "(pass|password|passphrase|psk|pw|pi|email|external_id|jwt|TASEREVIDENCECOM|AXONSESSION|csrfToken|fleetviewersessiontoken)([:=])[\\s]*[^\\s,]*"

        private const val evidenceHostReplacement =
            "***.ixlevik.com"
        private const val evidenceHostHint = "ixlevik.com"
        private const val evidenceHostPattern =
            "([a-zA-Z0-9_\\-.]){1,64}\\.ixlevik\\.com"
    }

    internal class SearchHint(
        val searchText: String?
    )

    internal class PatternReplacement(
        val pattern: Pattern,
        val replacement: String,
        val hint: SearchHint
    )

    /**
     * The key/value rule always runs first. The host rule is present only when includeEvidenceCom
     * is true, and listOfNotNull drops the null otherwise.
     */
    private var patternsAndReplacements: List<PatternReplacement> =
        listOfNotNull(
            PatternReplacement(Pattern.compile(passwordPattern), passwordReplacement, SearchHint(null)),
            if(includeEvidenceCom) PatternReplacement(Pattern.compile(evidenceHostPattern), evidenceHostReplacement, SearchHint(evidenceHostHint)) else null
        )


    override fun sanitizeMessage(message: String): String {
        // A pattern with a hint only runs when the message contains the hint text
        return patternsAndReplacements.fold(message) { acc, item ->
            item.hint.searchText?.let {
                if (acc.contains(it)) item.pattern.matcher(acc).replaceAll(item.replacement) else acc
            } ?: item.pattern.matcher(acc).replaceAll(item.replacement)
        }
    }
}
