/*
 * Specializes the generic manager for DeviceManagerConfig, naming its request and the blank
 * instance used when the cached file is missing or unreadable.
 */
package com.ixlevik.sdk.config

import android.content.Context
import com.ixlevik.sdk.model.config.DeviceManagerConfig
import com.google.gson.Gson
import retrofit2.Call

class DeviceManagerConfigManager internal constructor(
    appContext: Context,
    gson: Gson,
    private val mobileConfigService: MobileConfigService,
) : MobileConfigManager<DeviceManagerConfig>(appContext, DeviceManagerConfig::class.java, gson) {

    /**
     * Returns a fresh Call on each read, because a Retrofit Call can run only once.
     */
    override val call: Call<DeviceManagerConfig>
        get() = mobileConfigService.deviceManagerConfig

    override fun newDefaultConfig(): DeviceManagerConfig = DeviceManagerConfig()

}
