package com.tellevel.mobile.sdk.thread

/**
 * Encapsulates Thread.sleep to reduce coupling to the java.lang.Thread class.
 */
interface Sleeper {

    /**
     * Causes the currently executing thread to sleep for the specified number of milliseconds.
     */
    @Throws(InterruptedException::class)
    fun sleep(millis: Long)
}
