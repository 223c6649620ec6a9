/*
 * Lists every event the pooling location screen can emit; because the interface is sealed, a when
 * expression over it must cover all five subtypes or add an else branch.
 */
package com.tellevel.rallenor.ui.poolinglocation.models

import com.tellevel.rallenor.data.model.NetworkStatus
import com.tellevel.rallenor.data.model.UiDeviceHome

sealed interface PoolingLocationEvent {
    data class OnHomeSelected(val deviceHome: UiDeviceHome) : PoolingLocationEvent

    data object OnAssignHome : PoolingLocationEvent

    data class OnNetworkStatusChange(val status: NetworkStatus) : PoolingLocationEvent

    data object OnCloseToast : PoolingLocationEvent

    data class OnQueryChange(val query: String): PoolingLocationEvent
}
