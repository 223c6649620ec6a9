/*
 * Callback contract for a message tagged with a protection code.
 */
package com.brisario.mobileprotect.protection

internal interface NativeCallback {
    fun onNativeMessage(protectionCode: Int, message: String)
}
