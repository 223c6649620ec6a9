package com.brisario.mobileprotect

/**
 * Toggle for a single feature.
 *
 * @param configName The name of the feature to toggle on/off.
 * @param isEnabled True for enabled the feature.
 * @param exceptionList A list of exceptions.
 */
data class IndividualConfig @JvmOverloads constructor(
    var configName: String,
    var isEnabled: Boolean = false,
    var exceptionList: ArrayList<String> = ArrayList()
)
