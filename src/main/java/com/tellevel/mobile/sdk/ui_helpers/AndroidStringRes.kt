/*
 * Wraps a string resource id and its format arguments with value equality, because the vararg
 * array would otherwise compare by identity.
 */
package com.tellevel.mobile.sdk.ui_helpers

import androidx.annotation.StringRes

internal class AndroidStringRes(
    @StringRes val id: Int,
    vararg val formatArgs: Any
) : TextResource() {
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is AndroidStringRes) {
            return false
        }
        if (other.id != id) {
            return false
        }
        return other.formatArgs.contentDeepEquals(formatArgs)
    }

    override fun hashCode(): Int {
        // The deep hash keeps instances that are equal under the deep comparison above hashing
        // alike, including when arrays are nested in the arguments.
        return 31 * id + formatArgs.contentDeepHashCode()
    }

    override fun toString(): String {
        return "AndroidStringRes(id=$id, formatArgs=${formatArgs.contentToString()})"
    }
}
