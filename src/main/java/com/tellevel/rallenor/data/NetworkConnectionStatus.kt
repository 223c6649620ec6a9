/*
 * Exposes network connection changes as a flow of NetworkStatus values.
 */
package com.tellevel.rallenor.data

import com.tellevel.rallenor.data.model.NetworkStatus
import kotlinx.coroutines.flow.Flow

interface NetworkConnectionStatus {
    val connectionStatus: Flow<NetworkStatus>
}
