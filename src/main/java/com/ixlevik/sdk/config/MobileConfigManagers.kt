/*
 * Keeps one manager per config class, creates it on the first request through the class-to-manager
 * mapping below, and returns that same instance afterward.
 */
package com.ixlevik.sdk.config

import android.content.Context
import com.ixlevik.sdk.model.config.CaptureConfig
import com.ixlevik.sdk.model.config.DeviceManagerConfig
import com.ixlevik.sdk.model.config.MobileConfig
import com.ixlevik.sdk.model.config.ViewConfig
import com.google.gson.Gson
import java.util.LinkedHashMap

object MobileConfigManagers {
    private val cache = LinkedHashMap<Class<out MobileConfig>, MobileConfigManager<out MobileConfig>>()

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T : MobileConfig> getInstance(
        appContext: Context,
        gson: Gson,
        mobileConfigService: MobileConfigService,
        configClass: Class<T>,
    ): MobileConfigManager<T> = cache.getOrPut(configClass) {
        // Only the first call for a class uses its context, Gson and service, and later calls get
        // the cached manager whatever they pass. An unknown class throws before anything is
        // stored, so a later call with that class throws again.
        when (configClass) {
            CaptureConfig::class.java -> CaptureConfigManager(appContext, gson, mobileConfigService)
            ViewConfig::class.java -> ViewConfigManager(appContext, gson, mobileConfigService)
            DeviceManagerConfig::class.java -> DeviceManagerConfigManager(
                appContext, gson, mobileConfigService)
            else -> throw IllegalArgumentException("invalid config class $configClass")
        }
    } as MobileConfigManager<T>
}
