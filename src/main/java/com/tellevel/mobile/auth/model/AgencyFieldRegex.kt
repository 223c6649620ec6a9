package com.tellevel.mobile.auth.model

import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

/**
 * Encapsulates a regular expression for an agency field.
 * Convenience method is provided to determine if the value entered matches this regular expression.
 */
data class AgencyFieldRegex(
    val regex: String,

    val descriptor: String,

    val isEnabled: Boolean
) {
    @Transient
    private val pattern: Pattern?

    /**
     * @return true if this instance has a valid regex pattern.
     */
    fun isValidSyntax(): Boolean {
        return pattern != null
    }

    /**
     * @return true if the regex matches the string, or if there is no valid pattern.
     */
    fun matches(field: String): Boolean {
        return pattern == null || pattern.matcher(field).matches()
    }

    init {
        // Strip off leading / and trailing / and i if it's there.
        val caseInsensitive = regex.endsWith("/i")
        var trimmedRegex = regex
        if (trimmedRegex.startsWith("/")) {
            trimmedRegex = trimmedRegex.substring(1)
        }
        // "/abc/i" becomes "abc/i" after the first strip, then "abc" here. A trailing "/i" turns
        // on case-insensitive matching even without a leading slash.
        if (trimmedRegex.endsWith("/") || caseInsensitive) {
            trimmedRegex = trimmedRegex.substring(0, trimmedRegex.lastIndexOf("/"))
        }
        pattern = try {
            if (caseInsensitive) Pattern.compile(trimmedRegex, Pattern.CASE_INSENSITIVE) else Pattern.compile(trimmedRegex)
        } catch (pse: PatternSyntaxException) {
            // An invalid pattern is stored as null. isValidSyntax then reports false, and matches
            // accepts any input.
            null
        }
    }
}
