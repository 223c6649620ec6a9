/*
 * Events the scan-card screen reacts to: scanner setup, device-home refresh and network status
 * changes.
 */
package com.tellevel.rallenor.ui.scancard.models

import com.tellevel.rallenor.data.model.NetworkStatus

sealed interface ScanCardEvent {
    data object InitializeScanner : ScanCardEvent
    data object UpdateDeviceHome : ScanCardEvent
    data class OnNetworkStatusChange(val status: NetworkStatus) : ScanCardEvent
}
