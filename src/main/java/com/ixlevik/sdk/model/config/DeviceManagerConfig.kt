/*
 * Adds a nullable return flag to the shared MobileConfig fields. It merges the flag and includes
 * it in equality and hashing on top of the base comparison.
 */
package com.ixlevik.sdk.model.config

import com.ixlevik.sdk.util.Util

class DeviceManagerConfig(
    var enableReturn: Boolean? = null
) : MobileConfig() {
    override fun _merge(mobileConfig: MobileConfig) {
        // A null enableReturn in the incoming config keeps the current value, and the cast throws
        // if another MobileConfig subclass is passed.
        mobileConfig as DeviceManagerConfig
        mobileConfig.enableReturn?.let { enableReturn = it }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        if (!super.equals(other)) return false

        other as DeviceManagerConfig

        return Util.equal(enableReturn, other.enableReturn)
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (enableReturn?.hashCode() ?: 0)
        return result
    }
}
