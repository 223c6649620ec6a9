package com.ixlevik.sdk.config

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.ixlevik.sdk.model.config.MobileConfig
import com.ixlevik.sdk.util.FileUtils
import com.google.gson.Gson
import java.io.File
import java.io.IOException
import java.util.HashSet
import java.util.concurrent.TimeUnit
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Downloads [MobileConfig]s from the server.
 *
 * When new mobile configurations are downloaded, they are merged with existing cached configurations
 * rather than overwriting them. So at startup, a [MobileConfig] might have values that were set when a
 * previous version of the application was running, but don't get set by the current version.
 */
abstract class MobileConfigManager<C : MobileConfig> internal constructor(
    appContext: Context,
    private val configType: Class<C>,
    private val gson: Gson,
) : LifecycleObserver {
    private val logger: Logger = LoggerFactory.getLogger("MobileConfigManager")
    private val listeners: MutableSet<ConfigListener> = HashSet()
    private val cacheDirectory: File = appContext.filesDir
    private val cacheFile = File(cacheDirectory, "config.json")

    var lastUpdateTime: Long = 0
        private set
    var isUpdating = false
        private set

    // The field is initialized on first access to getConfig(), so it must be treated as potentially
    // uninitialized and checked for null before use.
    private var cachedConfig: C? = null

    /**
     * Loads lazily: it uses the cached file first, then a default, so after the first read this
     * never returns null.
     */
    private val config: C
        get() {
            if (cachedConfig == null) {
                cachedConfig = readConfigFromCache()
                if (cachedConfig == null) {
                    cachedConfig = newDefaultConfig()
                }
            }
            return cachedConfig!!
        }

    private fun readConfigFromCache(): C? {
        if (cacheFile.exists()) {
            try {
                val json = FileUtils.readFileAsString(cacheFile)
                logger.info("Reading config from file")
                // An empty file makes Gson return null, and malformed JSON is logged and caught;
                // both fall back to a new default config.
                return gson.fromJson(json, configType)
            } catch (e: Exception) {
                logger.error("Error loading config from file", e)
            }
        }
        return null
    }

    private fun saveConfig(config: C) {
        // The in-memory copy is replaced before writing, so listeners still get the new config if
        // the file write fails.
        cachedConfig = config
        try {
            val json = config.toJsonString(gson)
            logger.info("Saving config")
            FileUtils.writeStringToFile(cacheFile, json)
        } catch (e: IOException) {
            logger.error("error saving config", e)
        }
        for (listener in listeners) {
            listener.configChanged(config)
        }
    }

    /**
     * Because lastUpdateTime starts at 0, the first check always refreshes; after that, a refresh
     * happens at most once per 5 minutes after a response.
     */
    private fun shouldRefresh() = System.currentTimeMillis() - lastUpdateTime > REFRESH_INTERVAL

    fun addListener(listener: ConfigListener, andUpdateNow: Boolean) {
        listeners.add(listener)
        if (andUpdateNow) {
            // This may trigger the first disk read, or create a default, on the caller's thread.
            listener.configChanged(config)
        }
    }

    abstract val call: Call<C>

    @VisibleForTesting
    abstract fun newDefaultConfig(): C

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    fun lifecycleResume() {
        // Don't update if a request is already in flight
        if (isUpdating.not() && shouldRefresh()) {
            update()
        }
    }

    fun removeListener(listener: ConfigListener) {
        listeners.remove(listener)
    }

    /**
     * Request an update from the server.
     *
     * @param asSoonAsPossible if true, request an update even if an update is already in progress
     */
    @JvmOverloads
    fun update(asSoonAsPossible: Boolean = false) {
        // isUpdating is set before enqueueing so that a concurrent resume does not start a second
        // request; asSoonAsPossible bypasses that guard.
        if (isUpdating.not() || asSoonAsPossible) {
            isUpdating = true
            fetchNewConfig()
        }
    }

    fun updateIfNeeded() {
        if (shouldRefresh()) {
            update()
        }
    }

    fun interface ConfigListener {
        fun configChanged(config: MobileConfig)
    }

    private fun fetchNewConfig() {
        call.enqueue(object : Callback<C> {
            override fun onResponse(call: Call<C>, response: Response<C>) {
                isUpdating = false
                // This is stamped on any HTTP response, including error statuses, so those wait
                // the full interval. A network failure leaves it unchanged, so the next resume
                // retries.
                lastUpdateTime = System.currentTimeMillis()
                logger.info("Response succeeded? " + response.isSuccessful)
                if (response.isSuccessful) {
                    updateCachedConfig(response.body()!!)
                }
            }

            override fun onFailure(call: Call<C>, t: Throwable) {
                isUpdating = false
                logger.info("Failed to get mobile config", t)
            }
        })
    }

    private fun updateCachedConfig(config: C) {
        // Merging keeps cached fields that the response omits. The merged object is the same
        // instance listeners already hold.
        this.config.merge(config)
        saveConfig(this.config)
    }

    companion object {
        private val REFRESH_INTERVAL = TimeUnit.MINUTES.toMillis(5)
    }
}
