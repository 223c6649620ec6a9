package com.tellevel.mobile.sdk.thread

/**
 * Sleeper implementation delegates to java.lang.Thread.sleep
 */
class SleeperImpl : Sleeper {

    @Throws(InterruptedException::class)
    override fun sleep(millis: Long) {
        // Thread.sleep clears the interrupt flag when it throws InterruptedException to the
        // caller.
        Thread.sleep(millis)
    }
}
