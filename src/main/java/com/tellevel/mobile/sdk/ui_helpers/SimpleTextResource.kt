/*
 * Holds literal text, which toString(resources) returns as is with no lookup.
 */
package com.tellevel.mobile.sdk.ui_helpers

internal data class SimpleTextResource(val text: String) : TextResource()
