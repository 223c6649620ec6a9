/*
 * Immutable screen state: both connection flags default to true, the location name to null and the
 * names to empty.
 */
package com.tellevel.rallenor.ui.scancard.models

data class ScanCardState(
    val isNetworkConnected: Boolean = true,
    val isScannerConnected: Boolean = true,
    val poolingLocationName: String? = null,
    val fullName: String = "",
    val badgeNumber: String = ""
)
