/*
 * Bundles a Subscriber with its RegionProperties as one immutable value.
 */
package com.tellevel.mobile.auth.model

data class LoginSession(
    val subscriber: Subscriber,
    val regionProperties: RegionProperties
)
