/*
 * Implements AnalyticsApi by writing every call to an SLF4J logger and sending nothing elsewhere.
 * Profile, global-property and screen-view calls log at trace level, while the three trackEvent
 * overloads log at info level. Each call attaches its arguments as key-value pairs through the
 * fluent logging API.
 */
package com.tellevel.rallenor.util

import com.tellevel.mobile.sdk.analytics.AnalyticsApi
import com.tellevel.mobile.sdk.analytics.PropertyPair
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class AppAnalyticsApi : AnalyticsApi {

    /**
     * Logger name fixed to "AppAnalyticsApi", so logging config can raise or silence these calls
     * by that name.
     */
    val logger: Logger = LoggerFactory.getLogger("AppAnalyticsApi")
    private var disabled: Boolean = true

    override fun setUserProfileProperties(props: List<PropertyPair>) {
        logger.atTrace().addKeyValue("props", props).log("setUserProfileProperties()")
    }

    override fun registerGlobalEventProperties(props: List<PropertyPair>) {
        logger.atTrace().addKeyValue("props", props).log("registerGlobalEventProperties()")
    }

    override fun incrementUserProfileProperty(propertyName: String, amount: Double) {
        logger.atTrace().addKeyValue("propertyName", propertyName).addKeyValue("amt", amount).log("incrementUserProfileProperty()")
    }

    /**
     * Events log at info, one level above the other calls, so they still appear under an info
     * threshold that hides the trace-level ones.
     */
    override fun trackEvent(eventName: String) {
        logger.atInfo().addKeyValue("eventName", eventName).log("trackEvent()")
    }

    override fun trackEvent(eventName: String, prop: PropertyPair) {
        logger.atInfo().addKeyValue("eventName", eventName).addKeyValue("prop", prop).log("trackEvent()")
    }

    override fun trackEvent(eventName: String, props: List<PropertyPair>) {
        logger.atInfo().addKeyValue("eventName", eventName).addKeyValue("props", props).log("trackEvent()")
    }

    override fun trackScreenView(screenName: String) {
        logger.atTrace().addKeyValue("screenName", screenName).log("trackScreenView()")
    }
}
