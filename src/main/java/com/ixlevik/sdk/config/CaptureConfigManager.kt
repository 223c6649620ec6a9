/*
 * Specializes the generic manager for CaptureConfig: each read of call builds a fresh request from
 * the service, and an empty CaptureConfig is used when no cached copy loads.
 */
package com.ixlevik.sdk.config

import android.content.Context
import com.ixlevik.sdk.model.config.CaptureConfig
import com.google.gson.Gson
import retrofit2.Call

class CaptureConfigManager internal constructor(
    appContext: Context,
    gson: Gson,
    private val mobileConfigService: MobileConfigService,
) : MobileConfigManager<CaptureConfig>(appContext, CaptureConfig::class.java, gson) {

    override val call: Call<CaptureConfig>
        get() = mobileConfigService.captureConfig

    override fun newDefaultConfig(): CaptureConfig = CaptureConfig()

}
