/*
 * Gives the category screen a category list and a loading flag drawn from the config manager.
 * Construction records a screen view, asks for an update if needed and registers a listener, which
 * posts the new categories and clears loading. While an update runs, loading is re-checked on the
 * main thread every 3000 ms until isUpdating turns false. onCleared removes both the listener and
 * any pending check.
 */
package com.ixlevik.sdk.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tellevel.mobile.sdk.analytics.AnalyticsApi
import com.ixlevik.sdk.config.MobileConfigManager
import com.ixlevik.sdk.model.config.MobileConfig

class CategoryListViewModel(
    private val configManager: MobileConfigManager<out MobileConfig>,
    analyticsApi: AnalyticsApi
) : ViewModel() {

    private val mutableLoadingState = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoadingState

    val lastUpdateTime: Long
        get() = configManager.lastUpdateTime

    private val mutableCategoryData = MutableLiveData<List<String>>()
    val categoryLiveData: LiveData<List<String>> = mutableCategoryData

    private val loadingCheckHandler = Handler(Looper.getMainLooper())
    /**
     * Re-queues itself through queueCheckLoading, so polling ends on the first check that finds
     * isUpdating false. It uses setValue, which needs the main thread that this handler's looper
     * provides.
     */
    private val loadingCheckRunnable = Runnable {
        mutableLoadingState.value = configManager.isUpdating
        queueCheckLoading()
    }

    /**
     * Uses postValue, which also works when called off the main thread.
     */
    private val configListener = MobileConfigManager.ConfigListener { config ->
        mutableLoadingState.postValue(false)
        mutableCategoryData.postValue(config.getCategories())
    }

    init {
        analyticsApi.trackScreenView("Category Chooser")

        configManager.updateIfNeeded()
        configManager.addListener(configListener, true)
    }

    override fun onCleared() {
        configManager.removeListener(configListener)
        // A null token removes every pending callback, stopping the poll loop so it cannot outlive
        // the ViewModel.
        loadingCheckHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Uses setValue, so it must be called on the main thread. If update() has already finished by
     * the next line, loading shows false and no check is queued.
     */
    fun refresh() {
        configManager.update()

        // Show the loading indicator immediately.
        mutableLoadingState.value = configManager.isUpdating

        queueCheckLoading()
    }

    private fun queueCheckLoading() {
        // For example, if an update is still running at 3000 ms, another check runs at 6000 ms.
        if (configManager.isUpdating) {
            loadingCheckHandler.postDelayed(loadingCheckRunnable, 3000)
        }
    }

    companion object
}
