/*
 * Holds the pooling location screen's UI state as one snapshot; defaults make
 * PoolingLocationState() a usable starting state.
 */
package com.tellevel.rallenor.ui.poolinglocation.models

import androidx.compose.runtime.Immutable
import com.tellevel.rallenor.data.model.UiDeviceHome
import com.tellevel.rallenor.ui.core.components.toasts.ToastState

@Immutable
data class PoolingLocationState(
    val isNetworkConnected: Boolean = true,
    val deviceHomeQuery: String = "",
    val selectedDeviceHome: UiDeviceHome? = null,
    val deviceHomeList: List<UiDeviceHome> = emptyList(),
    val toast: ToastState? = null
)
