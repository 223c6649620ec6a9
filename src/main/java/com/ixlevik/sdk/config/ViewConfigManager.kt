/*
 * Specializes the generic manager for ViewConfig: call builds a fresh view-config request on every
 * read, and a new ViewConfig serves as the fallback when nothing is cached.
 */
package com.ixlevik.sdk.config

import android.content.Context
import com.ixlevik.sdk.model.config.ViewConfig
import com.google.gson.Gson
import retrofit2.Call

class ViewConfigManager internal constructor(
    appContext: Context,
    gson: Gson,
    private val mobileConfigService: MobileConfigService,
) : MobileConfigManager<ViewConfig>(appContext, ViewConfig::class.java, gson) {

    override val call: Call<ViewConfig>
        get() = mobileConfigService.viewConfig

    override fun newDefaultConfig(): ViewConfig = ViewConfig()

}
