/*
 * Adds three nullable view flags to the shared MobileConfig fields. Each flag merges by keeping
 * the current value when the incoming one is null, and each is read through a getter that treats
 * null as false. Equality and hashing extend the base versions with these flags.
 */
package com.ixlevik.sdk.model.config

import androidx.annotation.VisibleForTesting
import com.ixlevik.sdk.util.Util
import java.util.Objects

class ViewConfig() : MobileConfig() {
    // Controls access to the "cases" tab
    var enableCasesTab: Boolean? = null

    // Used to enable the ecom module
    var enableEcomModule: Boolean? = null

    /**
     * Whether the "Viewed By" overlay should be displayed
     */
    @VisibleForTesting
    var enableVideoViewedByOverlay: Boolean? = null

    override fun _merge(newConfig: MobileConfig) {
        // The cast throws ClassCastException if a different MobileConfig subclass is merged in.
        newConfig as ViewConfig
        enableEcomModule = newConfig.enableEcomModule.bv(enableEcomModule)
        enableCasesTab = newConfig.enableCasesTab.bv(enableCasesTab)
        enableVideoViewedByOverlay = newConfig.enableVideoViewedByOverlay.bv(enableVideoViewedByOverlay)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        if (!super.equals(other)) return false

        other as ViewConfig

        if(!Util.equal(enableEcomModule, other.enableEcomModule)) {
            return false
        }

        if(!Util.equal(enableVideoViewedByOverlay, other.enableVideoViewedByOverlay)) {
            return false
        }

        if(!Util.equal(enableCasesTab, other.enableCasesTab)) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // Combines the base hash with the three flags in one Objects.hash call.
        return Objects.hash(super.hashCode(), enableEcomModule, enableCasesTab, enableVideoViewedByOverlay)
    }

    val isEcomModuleEnabled: Boolean
        get() = enableEcomModule == true

    val isCasesTabEnabled: Boolean
        get() = enableCasesTab == true

    val isVideoViewedByOverlayEnabled: Boolean
        get() = enableVideoViewedByOverlay == true

}
