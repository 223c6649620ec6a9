/*
 * Represents text either as a literal or as a string resource with arguments, both built through
 * the companion factories and turned into a string only once Resources are supplied.
 */
package com.tellevel.mobile.sdk.ui_helpers

import android.content.res.Resources
import androidx.annotation.StringRes

sealed class TextResource {
    companion object {
        fun fromStringRes(@StringRes id: Int, vararg formatArgs: Any): TextResource =
            AndroidStringRes(id, *formatArgs)

        fun fromText(text: String): TextResource = SimpleTextResource(text)
    }

    /**
     * The when covers exactly the two sealed subclasses, so adding a subclass forces a new branch
     * here.
     */
    fun toString(resources: Resources): String = when (this) {
        is SimpleTextResource -> text
        is AndroidStringRes -> resources.getString(id, *resolveFormatArgs(resources, *formatArgs))
    }

    // Nested text resources are resolved to strings before formatting
    private fun resolveFormatArgs(
        resources: Resources,
        vararg args: Any
    ): Array<out Any> = if (args.isEmpty()) args else args.map {
        (it as? TextResource)?.toString(resources) ?: it
    }.toTypedArray()
}
