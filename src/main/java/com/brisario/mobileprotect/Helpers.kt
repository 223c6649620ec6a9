package com.brisario.mobileprotect

import android.util.Log
import java.util.concurrent.TimeUnit
import kotlin.properties.ReadOnlyProperty
import kotlinx.coroutines.delay

/**
 * A protection or events callback: it receives the name of the protection or event.
 */
typealias SuspendableCallback = suspend (String) -> Unit

/**
 * Offer an exception-safe way to run some native code.
 *
 * @param block Function to run.
 * @param resultIfException What to return if the function threw.
 * @return The function's result, or resultIfException if it threw.
 */
internal inline fun <T : Any> nativeTry(block: () -> T, resultIfException: T): T {
    try {
        return block()
    } catch (t: Throwable) {
        t.printStackTrace()
        Log.e("MP_ANDROID", "Failed to call native function $Unit")
        return resultIfException
    }
}

/**
 * Retry a coroutine a number of times, waiting longer after each failed attempt.
 */
internal suspend fun <T> retry(
    maxAttempt: Int = 5,
    initialDelay: Long = TimeUnit.SECONDS.toMillis(1),
    maxDelay: Long = TimeUnit.SECONDS.toMillis(60),
    factor: Double = 5.0,
    block: suspend () -> T
): T {
    var currentDelay = initialDelay
    // Only the first maxAttempt - 1 failures are swallowed; with maxAttempt of 1 or less, block
    // runs once.
    repeat(maxAttempt - 1) {
        try {
            return block()
        } catch (e: Throwable) {
            // ignore Throwable. If you want to break from retry loop, re-throw it.
        }
        delay(currentDelay)
        // With the defaults, the waits are 1000, 5000, 25000, then 60000 ms, because growth is
        // capped at maxDelay.
        currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
    }
    // A throwable from this final call reaches the caller.
    return block() // last attempt
}

/**
 * Runs [command] and returns what it printed on standard output. A command that can't be started throws.
 */
internal fun executeSimpleCommand(command: Array<String>): String {
    val process = Runtime.getRuntime().exec(command)
    return try {
        process.inputStream.bufferedReader().use { it.readText() }
    } finally {
        process.destroy()
    }
}

/**
 * The value of the system property [name], as getprop prints it, or "" when it can't be read.
 */
internal fun readProp(name: String): String =
    try {
        executeSimpleCommand(arrayOf("getprop", name)).trim()
    } catch (t: Throwable) {
        ""
    }

/**
 * A property holding a deque that keeps at most [maxSize] elements: the oldest are dropped when it is read.
 */
internal fun <T> dequeLimiter(maxSize: Int): ReadOnlyProperty<Any?, ArrayDeque<T>> {
    val deque = ArrayDeque<T>()
    return ReadOnlyProperty { _, _ ->
        while (deque.size > maxSize) deque.removeFirst()
        deque
    }
}
