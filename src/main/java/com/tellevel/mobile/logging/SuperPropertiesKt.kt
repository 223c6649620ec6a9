/*
 * Edits on a fresh Editor, then applies the changes at once.
 */
package com.tellevel.mobile.logging

public inline fun SuperProperties.edit(action: SuperProperties.Editor.() -> Unit) {
    val editor = edit()
    action(editor)
    editor.apply()
}
