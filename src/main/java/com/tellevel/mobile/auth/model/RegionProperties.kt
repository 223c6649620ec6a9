/*
 * Region settings holding a single flag that turns UI tracking on or off.
 */
package com.tellevel.mobile.auth.model

data class RegionProperties(
    val uiTrackingEnabled: Boolean
)
