package com.tellevel.mobile.sdk.analytics

/**
 * Use this with AnalyticsAPI to track an event property
 */
data class PropertyPair (private val name: String, private val value: Any?)
