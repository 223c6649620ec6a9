/*
 * Keeps the state of a screen for picking and saving a device home. It filters the repository's
 * home list by a text query and reports save results as toasts. Construction starts two
 * coroutines: one loads the full list into a private cache and publishes a filtered copy, and the
 * other loads the saved home as the current selection. The UI passes PoolingLocationEvent values
 * to onEvent, which hands each to a private handler. Every handler replaces the immutable state
 * with a copy. Query edits clear the selection and refilter the cached list, while assigning saves
 * the selection.
 */
package com.tellevel.rallenor.ui.poolinglocation

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tellevel.rallenor.R
import com.tellevel.rallenor.data.model.NetworkStatus
import com.tellevel.rallenor.data.model.UiDeviceHome
import com.tellevel.rallenor.data.remote.repository.DeviceHomeRepository
import com.tellevel.rallenor.ui.core.components.toasts.ToastState
import com.tellevel.rallenor.ui.poolinglocation.models.PoolingLocationEvent
import com.tellevel.rallenor.ui.poolinglocation.models.PoolingLocationState
import com.tellevel.mobile.sdk.ui_helpers.TextResource
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@HiltViewModel
class PoolingLocationViewModel @Inject constructor(
    private val deviceHomeRepository: DeviceHomeRepository,
) : ViewModel() {

    /**
     * A new load first cancels the one before it, so only the newest load writes the list.
     */
    private var getDeviceHomesJob: Job? = null
    /**
     * A new save cancels collection of the previous save's flow, so later results from that save
     * no longer change the toast.
     */
    private var saveDeviceHomeJob: Job? = null

    var state by mutableStateOf(PoolingLocationState())
        private set
    /**
     * Holds the unfiltered list so that each query change can refilter it without another
     * repository call.
     */
    private var deviceHomeList: List<UiDeviceHome> = emptyList()

    init {
        fetchDeviceHomeList()
        getSelectedDeviceHome()
    }

    private fun closeToast() {
        state = state.copy(toast = null)
    }

    private fun fetchDeviceHomeList() {
        getDeviceHomesJob?.cancel()
        getDeviceHomesJob = viewModelScope.launch {
            deviceHomeList = deviceHomeRepository.getDeviceHomeList()

            // The filter reads the selection and query as they stand when the load finishes, which
            // may be before or after the saved home arrives.
            state = state.copy(
                deviceHomeList = filterDeviceHomeList(
                    deviceHomeList,
                    state.selectedDeviceHome,
                    state.deviceHomeQuery
                )
            )
        }
    }

    // The list is only narrowed by the query while no home is selected.
    private fun filterDeviceHomeList(
        deviceHomeList: List<UiDeviceHome>,
        selectedDeviceHome: UiDeviceHome?,
        deviceHomeQuery: String
    ): List<UiDeviceHome> {
        return if (selectedDeviceHome == null) {
            // The match is case-sensitive and an empty query keeps every home. For example, "Ha"
            // keeps "Harbor" but drops "harbor".
            deviceHomeList.filter { it.name.contains(deviceHomeQuery) }
        } else deviceHomeList
    }

    private fun getSelectedDeviceHome() {
        viewModelScope.launch {
            state = state.copy(
                selectedDeviceHome = deviceHomeRepository.getSavedDeviceHome()
            )
        }
    }

    private fun onAssignSelectedDeviceHome() {
        val selectedDeviceHome = state.selectedDeviceHome

        // Asking to assign with nothing selected only shows the error toast and starts no save.
        if (selectedDeviceHome == null) {
            state = state.copy(
                toast = ToastState.Error(
                    message = TextResource.fromStringRes(R.string.toast_error_assigning_pooling_location)
                )
            )
        } else {
            saveDeviceHomeJob?.cancel()
            // Each Result that the save flow emits sets a success or error toast, and the flow is
            // collected until the ViewModel's scope ends.
            saveDeviceHomeJob =
                deviceHomeRepository.saveDeviceHome(selectedDeviceHome).onEach { result ->
                    result
                        .onSuccess {
                            state = state.copy(
                                toast = ToastState.Success(
                                    message = TextResource.fromStringRes(
                                        R.string.toast_assigned_pooling_location,
                                        selectedDeviceHome.name
                                    )
                                )
                            )
                        }
                        .onFailure {
                            state = state.copy(
                                toast = ToastState.Error(
                                    message = TextResource.fromStringRes(R.string.toast_error_assigning_pooling_location)
                                )
                            )
                        }
                }.launchIn(viewModelScope)
        }
    }

    private fun onDeviceHomeQueryChange(
        deviceHomeQuery: String
    ) {
        // The filter receives no selection, matching the selection this change clears.
        state = state.copy(
            deviceHomeQuery = deviceHomeQuery,
            selectedDeviceHome = null,
            deviceHomeList = filterDeviceHomeList(
                deviceHomeList,
                null,
                deviceHomeQuery
            )
        )
    }

    private fun onDeviceHomeSelected(
        deviceHome: UiDeviceHome?
    ) {
        // Choosing a home also dismisses any toast still showing.
        state = state.copy(selectedDeviceHome = deviceHome, toast = null)
    }

    private fun onNetworkStatusChange(networkStatus: NetworkStatus) {
        // Any status other than Connected counts as disconnected.
        state = state.copy(isNetworkConnected = networkStatus == NetworkStatus.Connected)
    }

    fun onEvent(event: PoolingLocationEvent) {
        when (event) {
            is PoolingLocationEvent.OnNetworkStatusChange -> {
                onNetworkStatusChange(networkStatus = event.status)
            }

            PoolingLocationEvent.OnCloseToast -> {
                closeToast()
            }

            is PoolingLocationEvent.OnQueryChange -> {
                onDeviceHomeQueryChange(deviceHomeQuery = event.query)
            }

            is PoolingLocationEvent.OnHomeSelected -> {
                onDeviceHomeSelected(deviceHome = event.deviceHome)
            }

            PoolingLocationEvent.OnAssignHome -> {
                onAssignSelectedDeviceHome()
            }
        }
    }
}
