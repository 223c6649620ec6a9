/*
 * Declares an empty nested Listener interface inside an otherwise memberless class.
 */
package com.tellevel.mobile.sdk.ui_helpers

internal class ScreenRotationListener {

    interface Listener
}
