/*
 * Holds agency settings read by MobileConfig; language defaults to en-us when omitted.
 */
package com.ixlevik.sdk.model.config

import com.tellevel.mobile.auth.model.AgencyFieldRegex

data class ConfigAgency(
    val name: String,
    val domain: String,
    val idRegex: AgencyFieldRegex?,
    val categories: List<String>,
    val language: String = "en-us",
)
