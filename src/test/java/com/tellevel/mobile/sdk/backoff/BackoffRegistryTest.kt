/*
 * Checks that BackoffRegistry keeps a separate delay for each key, doubling up to a ceiling, and
 * that onSuccess resets only its own key.
 */
package com.tellevel.mobile.sdk.backoff

import org.junit.Assert.assertEquals
import org.junit.Test

class BackoffRegistryTest {

    @Test
    fun delaysDoubleUpToTheCeilingPerKeyAndResetOnSuccess() {
        val registry = BackoffRegistry(BackoffSettings(defaultBackoffMs = 5_000, backoffCeilingMs = 30_000))

        // 20,000 doubled is 40,000, which is cut to the 30,000 ceiling, and that value then
        // repeats.
        assertEquals(listOf(5_000L, 10_000L, 20_000L, 30_000L, 30_000L), List(5) { registry.onFailure("token") })
        assertEquals(5_000L, registry.onFailure("signKey"))

        registry.onSuccess("token")
        assertEquals(5_000L, registry.onFailure("token"))
        // The reset of "token" left "signKey" alone, so signKey doubles on from 5,000.
        assertEquals(10_000L, registry.onFailure("signKey"))
    }
}
