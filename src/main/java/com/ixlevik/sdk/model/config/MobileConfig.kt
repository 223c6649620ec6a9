/*
 * Holds the configuration fields shared by every config kind and merges another config into the
 * current one. merge updates the common fields, then calls the subclass's _merge for its own
 * fields, so both configs must be the same subclass. Most nullable flags are read through helpers
 * that treat null as false, and equality ignores dateGenerated.
 */
package com.ixlevik.sdk.model.config

import com.tellevel.mobile.auth.model.AgencyFieldRegex
import com.ixlevik.sdk.util.Util
import com.google.gson.Gson
import org.slf4j.Logger
import org.slf4j.LoggerFactory

sealed class MobileConfig(
    var version: Int = 0,
    var agency: ConfigAgency? = null,
    var uiTrackingEnabled: Boolean? = null,
    var dateGenerated: Long = System.currentTimeMillis(),
    var useCustomMetadata: Boolean? = null
) {
    /**
     * Marked transient so Gson leaves it out of toJsonString output.
     */
    @Transient
    val logger: Logger = LoggerFactory.getLogger("MobileConfig")

    /**
     * Merges the subclass-specific values of another MobileConfig into this MobileConfig,
     * pulling in the non null value of the config merging in.
     *
     * @param mobileConfig The config to merge into this one
     */
    abstract fun _merge(mobileConfig: MobileConfig)

    fun initUiTrackingEnabled(uiTrackingEnabled: Boolean?) {
        this.uiTrackingEnabled = uiTrackingEnabled
    }

    fun isExpired(ttl: Long) : Boolean {
        // Expired only when the age strictly exceeds ttl: generated at 1000 and checked at 6000
        // with ttl 5000 gives an age of 5000, which is not expired.
        return (System.currentTimeMillis() - dateGenerated) > ttl
    }

    fun merge(newConfig: MobileConfig) {
        // The version only rises, so merging version 2 into version 3 leaves 3.
        if (newConfig.version > version) {
            logger.info("Merging in higher version ${newConfig.version} to current version $version")
            version = newConfig.version
        }

        // A null agency in newConfig keeps the current one.
        agency = newConfig.agency ?: agency

        useCustomMetadata = newConfig.useCustomMetadata.bv(useCustomMetadata)

        // Keeps the later of the two generation times.
        dateGenerated = if (newConfig.dateGenerated > dateGenerated) {
            newConfig.dateGenerated
        } else {
            dateGenerated
        }

        // Unlike the other fields, this is replaced rather than merged: a null in newConfig sets
        // false even if the current value was true.
        uiTrackingEnabled = newConfig.uiTrackingEnabled.defaultFalse()

        // Subclass fields merge last, after the common ones.
        _merge(newConfig)
    }

    fun regex(): AgencyFieldRegex? {
        return agency?.let {
            // Returns null when there is no agency, no idRegex, or the regex is not enabled.
            if(it.idRegex?.isEnabled == true) {
                return it.idRegex
            } else {
                return null
            }
        }
    }

    fun uiTrackingEnabled(): Boolean {
        return uiTrackingEnabled.defaultFalse()
    }

    fun toJsonString(gson : Gson) : String {
         return gson.toJson(this)
    }

    fun getCategories() : List<String> {
        return agency?.let { i -> i.categories } ?: listOf()
    }


    fun shouldAllowCustomMetadata(): Boolean {
        return this.useCustomMetadata == true
    }

    fun getConfigAgency(): ConfigAgency? {
        return this.agency
    }

    fun Boolean?.defaultFalse(): Boolean {
        return if (this == null) {
            false
        } else {
            this
        }
    }

    fun Boolean?.defaultTrue(): Boolean {
        return if (this == null) {
            true
        } else {
            this
        }
    }

    // Returns this value if it is non null, otherwise the given fallback
    fun Boolean?.bv(value: Boolean?): Boolean? {
        // For example, a null new value with a current value of true yields true.
        return this ?: value
    }

    companion object {
        const val TAG = "MobileConfig"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as MobileConfig

        if (version != other.version) return false

        if (!Util.equal(agency, other.agency)) return false

        if (!Util.equal(useCustomMetadata, other.useCustomMetadata)) return false

        // Compares through the null-as-false helper, so a null flag equals false here.
        if (uiTrackingEnabled() != other.uiTrackingEnabled()) return false

        return true
    }

    override fun hashCode(): Int {
        var result = version.hashCode()
        result = 31 * result + (agency?.hashCode() ?: 0)
        result = 31 * result + uiTrackingEnabled().hashCode()
        result = 31 * result + (useCustomMetadata?.hashCode() ?: 0)
        result = 31 * result + getCategories().hashCode()

        return result
    }
}
