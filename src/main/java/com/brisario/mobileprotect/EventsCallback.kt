package com.brisario.mobileprotect

import com.brisario.mobileprotect.protection.EMPTY_SUSPENDABLE_CALLBACK

/**
 * This class is used to access public APIs related to the use of callbacks.
 */
public object EventsCallback {
    /**
     * Used to run whenever the SDK sends an event
     */
    public var callback: (suspend (String) -> Unit) = EMPTY_SUSPENDABLE_CALLBACK

    /**
     * Controls if the [callback] is run on the main thread.
     *
     * The default value is true
     */
    public var invokeCallbackOnMainThread: Boolean = true
}
