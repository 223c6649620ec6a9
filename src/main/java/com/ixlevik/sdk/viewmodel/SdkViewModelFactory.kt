package com.ixlevik.sdk.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixlevik.sdk.model.config.MobileConfig
import com.ixlevik.sdk.config.MobileConfigManager
import com.tellevel.mobile.sdk.analytics.AnalyticsApi

/**
 * Makes the SDK's view models with the SDK's shared config manager and analytics.
 */
class SdkViewModelFactory(
    private val configManager: MobileConfigManager<out MobileConfig>,
    private val analyticsApi: AnalyticsApi,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when {
        modelClass.isAssignableFrom(CategoryListViewModel::class.java) -> CategoryListViewModel(configManager, analyticsApi) as T
        else -> throw IllegalArgumentException("unknown view model class $modelClass")
    }
}
