/*
 * Turns ConnectivityManager default-network callbacks into a cold flow of connected and
 * disconnected states. Each collector registers its own callback, and that callback is
 * unregistered when the collection ends.
 */
package com.tellevel.rallenor.data

import android.net.ConnectivityManager
import android.net.Network
import com.tellevel.rallenor.data.model.NetworkStatus
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn

class NetworkConnectionStatusImpl @Inject constructor(
    private val connectivityManager: ConnectivityManager
) : NetworkConnectionStatus {
    /**
     * Repeated states are dropped, so onLost followed by onUnavailable emits Disconnected once.
     * trySend never suspends inside the system callback.
     */
    override val connectionStatus: Flow<NetworkStatus> = callbackFlow {

        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                trySend(element = NetworkStatus.Connected)
            }

            override fun onLost(network: Network) {
                trySend(element = NetworkStatus.Disconnected)
            }

            override fun onUnavailable() {
                trySend(element = NetworkStatus.Disconnected)
            }
        }

        connectivityManager.registerDefaultNetworkCallback(callback)
        // callbackFlow needs awaitClose to keep the flow open, and this block unregisters the
        // callback when collection stops.
        awaitClose {
            connectivityManager.unregisterNetworkCallback(callback)
        }
    }.distinctUntilChanged().flowOn(Dispatchers.IO)
}
