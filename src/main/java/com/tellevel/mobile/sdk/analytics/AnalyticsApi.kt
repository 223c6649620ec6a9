/*
 * Declares a deprecated contract for events, screen views, global event properties and user
 * profile properties.
 */
package com.tellevel.mobile.sdk.analytics

/**
 * Extension points to track analytics events
 */

@Deprecated(message = "7.0.0-beta2: Replaced with traceEvent, recordEvent and trackSpecialEvent")
interface AnalyticsApi {
    /**
     * The trackEvent overloads differ only in taking one PropertyPair, a list of them, or none.
     */
    fun trackEvent (name: String, property: PropertyPair)
    fun trackEvent (name: String, properties: List<PropertyPair>)
    fun trackEvent (name: String)
    fun trackScreenView (name: String)

    fun registerGlobalEventProperties (properties: List<PropertyPair>)

    fun setUserProfileProperties (properties: List<PropertyPair>)
    fun incrementUserProfileProperty (name: String, value: Double)
}
