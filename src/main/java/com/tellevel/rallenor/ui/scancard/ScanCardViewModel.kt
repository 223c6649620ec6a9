/*
 * Drives a card-scanning screen: it seeds its state with a full name and badge number from
 * navigation arguments, then reacts to UI events. After an InitializeScanner event, it collects
 * the RFID reader's connection and input flows in viewModelScope and records connection changes in
 * state. A scan becomes a navigation event carrying name, badge and card id, but only while the
 * last network status was Connected. On request, the saved device home's name is loaded into
 * state.
 */
package com.tellevel.rallenor.ui.scancard

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tellevel.rallenor.data.model.NetworkStatus
import com.tellevel.rallenor.data.remote.repository.DeviceHomeRepository
import com.tellevel.rallenor.ui.navigation.NavArgument
import com.tellevel.rallenor.ui.scancard.models.ScanCardEvent
import com.tellevel.rallenor.ui.scancard.models.ScanCardNavigation
import com.tellevel.rallenor.ui.scancard.models.ScanCardState
import com.tellevel.rallenor.util.RfidScannerReader
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.oshai.kotlinlogging.KLogger
import io.github.oshai.kotlinlogging.slf4j.toKLogger
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

@HiltViewModel
class ScanCardViewModel @Inject constructor(
    private val rfidScannerReader: RfidScannerReader,
    private val deviceHomeRepository: DeviceHomeRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    companion object {
        private val logger: KLogger = LoggerFactory.getLogger("ScanCardViewModel").toKLogger()
    }

    /**
     * Compose-observable state that only this class writes; each change replaces it with a copy so
     * readers see a new value.
     */
    var state by mutableStateOf(ScanCardState())
        private set

    /**
     * With no replay, an event emitted while nothing collects navigation is not kept for later
     * collectors.
     */
    val _navigation = MutableSharedFlow<ScanCardNavigation>()
    val navigation: SharedFlow<ScanCardNavigation> = _navigation.asSharedFlow()

    init {
        // A missing argument becomes an empty string rather than null.
        val fullName = savedStateHandle.get<String>(NavArgument.FULL_NAME.arg).orEmpty()
        val badgeNumber = savedStateHandle.get<String>(NavArgument.BADGE_NUMBER.arg).orEmpty()
        state = state.copy(fullName = fullName, badgeNumber = badgeNumber)
    }

    fun onEvent(event: ScanCardEvent) {
        when (event) {
            is ScanCardEvent.OnNetworkStatusChange -> onNetworkStatusChange(event.status)
            ScanCardEvent.InitializeScanner -> initializeScanner()
            ScanCardEvent.UpdateDeviceHome -> onUpdateDeviceHome()
        }
    }

    /**
     * Both collectors run until the ViewModel is cleared; sending this event again starts another
     * pair alongside them.
     */
    private fun initializeScanner() {
        rfidScannerReader
            .scannerConnected
            .onEach(::onScannerConnectionChange)
            .launchIn(viewModelScope)

        rfidScannerReader
            .scannerInput
            .onEach(::onRfidScan)
            .launchIn(viewModelScope)
    }

    private fun onNetworkStatusChange(status: NetworkStatus) {
        logger.atInfo {
            payload = mapOf("status" to status)
            message = "onNetworkStatusChange()"
        }
        state = state.copy(isNetworkConnected = status == NetworkStatus.Connected)
    }

    private fun onRfidScan(rfidCardId: String) {
        logger.info{ "onRfidScan(): RFID scan detected" }
        // Until a network event arrives, this check uses ScanCardState's default for
        // isNetworkConnected.
        if (!state.isNetworkConnected) {
            logger.warn { "onRfidScan(): Ignoring scan, no network connection" }
            return
        }
        // Name and badge are read from state when the coroutine runs, not when the scan arrives.
        viewModelScope.launch {
            _navigation.emit(ScanCardNavigation.OnScanFinished(
                fullName = state.fullName,
                badgeNumber = state.badgeNumber,
                cardId = rfidCardId
            ))
        }
    }

    private fun onScannerConnectionChange(connected: Boolean) {
        logger.atInfo {
            payload = mapOf("connected" to connected)
            message = "onScannerConnectionChange()"
        }
        state = state.copy(isScannerConnected = connected)
    }

    private fun onUpdateDeviceHome() {
        viewModelScope.launch {
            val deviceHome = deviceHomeRepository.getSavedDeviceHome()
            // If no device home is saved, the name becomes null.
            state = state.copy(poolingLocationName = deviceHome?.name)
        }
    }

}
