package com.tellevel.mobile.logging

import java.time.Instant

/**
 * Provides the current time.
 */
fun interface CurrentTimeProvider {
    /**
     * Implementations choose the time source; callers depend only on this interface.
     */
    operator fun invoke(): Instant
}
