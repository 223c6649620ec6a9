package com.tellevel.mobile.sdk.backoff

/** The first delay after a failure and the longest delay that repeated failures grow to. */
data class BackoffSettings(
    val defaultBackoffMs: Long,
    val backoffCeilingMs: Long
)

/**
 * Delays per key (an endpoint, a device): each failure doubles the key's delay, from
 * [BackoffSettings.defaultBackoffMs] up to [BackoffSettings.backoffCeilingMs]; a success resets it.
 */
class BackoffRegistry(private val settings: BackoffSettings) {

    private val delays = mutableMapOf<String, Long>()

    /** Records a failure for [key] and returns how long to wait before the next try. */
    @Synchronized
    fun onFailure(key: String): Long {
        val delay = delays[key]?.let { minOf(it * 2, settings.backoffCeilingMs) }
            ?: minOf(settings.defaultBackoffMs, settings.backoffCeilingMs)
        delays[key] = delay
        return delay
    }

    /** Clears the backoff of [key] after a success. */
    @Synchronized
    fun onSuccess(key: String) {
        delays.remove(key)
    }
}
