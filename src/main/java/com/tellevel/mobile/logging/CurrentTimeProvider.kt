package com.tellevel.mobile.logging

import java.time.Instant

/**
 * Provides the current time.
 */
interface CurrentTimeProvider {
    /**
     * Implementations choose the time source; callers depend only on this interface.
     */
    fun invoke(): Instant
}
