/*
 * Callback contract for a hardware keyboard: connection changes, plus key events that return a
 * Boolean result.
 */
package com.tellevel.rallenor.util

import android.view.KeyEvent

interface HardKeyboardEventListener {
    fun onConnectionChange(isConnected: Boolean)
    fun dispatchKeyEvent(event: KeyEvent?): Boolean
}
