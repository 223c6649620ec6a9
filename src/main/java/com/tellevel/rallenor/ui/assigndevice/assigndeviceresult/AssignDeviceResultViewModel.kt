/*
 * Backs the screen shown after an attempt to assign a device to a user. It copies the navigation
 * arguments from SavedStateHandle into one Compose-observed state and picks a title and message
 * pair from the error string id. It also loads the saved device home name and, for a success that
 * lacks a dock or bay, the dock and bay from the repository. The UI sends AssignDeviceResultEvent
 * values to onEvent; each handler either replaces the state through setState or emits an
 * AssignDeviceResultNavigation on the shared flow for the screen to act on. Scanner flows are
 * collected only after InitializeScanner is sent, and scans are dropped while the last reported
 * network status is not Connected.
 */
package com.tellevel.rallenor.ui.assigndevice.assigndeviceresult

import androidx.annotation.StringRes
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tellevel.rallenor.R
import com.tellevel.rallenor.data.model.NetworkStatus
import com.tellevel.rallenor.data.remote.repository.DeviceHomeRepository
import com.tellevel.rallenor.data.remote.repository.DockRepository
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.models.AssignDeviceResultEvent
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.models.AssignDeviceResultEvent.GetDockAndBay
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.models.AssignDeviceResultEvent.GoToSelectUserScreen
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.models.AssignDeviceResultEvent.InitializeScanner
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.models.AssignDeviceResultEvent.OnExit
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.models.AssignDeviceResultEvent.OnLogErrorMessage
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.models.AssignDeviceResultEvent.OnNetworkStatusChange
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.models.AssignDeviceResultEvent.RetryDeviceAssignment
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.models.AssignDeviceResultEvent.StartOver
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.models.AssignDeviceResultEvent.StartTimer
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.models.AssignDeviceResultNavigation
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.models.AssignDeviceResultState
import com.tellevel.rallenor.ui.navigation.NavArgument
import com.tellevel.rallenor.util.RfidScannerReader
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.oshai.kotlinlogging.slf4j.toKLogger
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

@HiltViewModel
class AssignDeviceResultViewModel @Inject constructor(
    private val dockRepo: DockRepository,
    private val deviceHomeRepository: DeviceHomeRepository,
    private val rfidScannerReader: RfidScannerReader,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Kept in mutableStateOf so that composables reading state recompose on each setState. Every
     * update replaces the whole value with a copy of the current one.
     */
    private val stateHolder = mutableStateOf(AssignDeviceResultState())
    val state: AssignDeviceResultState get() = stateHolder.value

    /**
     * Created with no replay or buffer, so an emission made while nothing is collecting is lost
     * rather than delivered later.
     */
    val _navigation = MutableSharedFlow<AssignDeviceResultNavigation>()
    val navigation: SharedFlow<AssignDeviceResultNavigation> = _navigation.asSharedFlow()

    /**
     * Starts true, so scans are accepted until an OnNetworkStatusChange reports a status other
     * than Connected.
     */
    private var isNetworkConnected = true

    /**
     * Defaults to true when the argument is absent. It picks between the two message ids in
     * several branches of setErrorTitleAndMessage.
     */
    private val isUserMode: Boolean = savedStateHandle[NavArgument.IS_USER_MODE.arg] ?: true

    init {
        // Missing arguments fall back to false, empty strings and 0. An errorId of 0 matches no
        // case in setErrorTitleAndMessage, so it gets the generic assignment-failed title.
        val success: Boolean = savedStateHandle[NavArgument.SUCCESS.arg] ?: false
        val fullName: String = savedStateHandle[NavArgument.FULL_NAME.arg] ?: ""
        val badgeNumber: String = savedStateHandle[NavArgument.BADGE_NUMBER.arg] ?: ""
        val cardId: String = savedStateHandle[NavArgument.CARD_ID.arg] ?: ""
        val deviceSerial: String = savedStateHandle[NavArgument.DEVICE_SERIAL.arg] ?: ""
        val errorId: Int = savedStateHandle[NavArgument.ERROR_ID.arg] ?: 0
        val dockName: String = savedStateHandle[NavArgument.DOCK_NAME.arg] ?: ""
        val bayNumber: String = savedStateHandle[NavArgument.BAY_NUMBER.arg] ?: ""

        // This copy must come first, because setErrorTitleAndMessage builds on state.copy; it
        // keeps these fields and only adds titleId and messageId.
        setState(
            state.copy(
                success = success,
                fullName = fullName,
                badgeNumber = badgeNumber,
                cardId = cardId,
                deviceSerial = deviceSerial,
                dockName = dockName,
                bayNumber = bayNumber,
                errorId = errorId,
            ),
        )

        // For example, error_forbidden with isUserMode false yields the title assigment_denied and
        // the message operation_is_forbidden.
        setState(setErrorTitleAndMessage(savedStateHandle[NavArgument.ERROR_ID.arg] ?: 0))

        // poolingLocationName stays null until the lookup returns, and remains null if no device
        // home is saved. The copy reads state after the suspension, so it keeps a dock and bay
        // written meanwhile by onGetDockAndBay.
        viewModelScope.launch {
            val deviceHome = deviceHomeRepository.getSavedDeviceHome()
            setState(
                state.copy(
                    poolingLocationName = deviceHome?.name,
                ),
            )
        }

        // A successful assignment without dock or bay info fetches them from the server
        if (state.success && (state.dockName.isEmpty() || state.bayNumber.isEmpty()))
            // setState is synchronous, so this check already sees the values copied in above.
            onEvent(GetDockAndBay)
    }

    /**
     * The when is used as an expression without an else, so every new event type needs a branch
     * here before the code compiles.
     */
    fun onEvent(event: AssignDeviceResultEvent) = when (event) {
        is OnLogErrorMessage -> onLogErrorMessage(event.message)
        GoToSelectUserScreen -> onGoToSelectUserScreen()
        is RetryDeviceAssignment -> onRetryAssignment(event.fullName, event.badgeNumber, event.cardId)
        is StartOver -> onStartOver()
        OnExit -> onExit()
        StartTimer -> onStartTimer()
        InitializeScanner -> onInitializeScanner()
        is OnNetworkStatusChange -> onNetworkStatusChange(event.networkStatus)
        GetDockAndBay -> onGetDockAndBay()
    }

    private fun onNetworkStatusChange(networkStatus: NetworkStatus) {
        logger.atInfo {
            payload = mapOf("status" to networkStatus)
            message = "onNetworkStatusChange()"
        }

        // Any status other than Connected counts as disconnected for onRfidScan.
        isNetworkConnected = networkStatus == NetworkStatus.Connected
    }

    private fun onStartOver() {
        viewModelScope.launch {
            _navigation.emit(AssignDeviceResultNavigation.StartOver)
        }
    }

    /**
     * Passes the user details back so the assignment can be repeated with the same name, badge and
     * card.
     */
    private fun onRetryAssignment(fullName: String, badgeNumber: String, cardId: String) {
        viewModelScope.launch {
            _navigation.emit(AssignDeviceResultNavigation.OnAssignDevice(fullName, badgeNumber, cardId))
        }
    }

    private fun onGoToSelectUserScreen() {
        viewModelScope.launch {
            _navigation.emit(AssignDeviceResultNavigation.GoToSelectUserScreen)
        }
    }

    // Returns to the start screen after 15 seconds
    private fun onStartTimer() {
        // The delay is cancelled with viewModelScope when the ViewModel is cleared. Sending
        // StartTimer twice starts two independent timers, and each emits StartOver.
        viewModelScope.launch {
            delay(15_000L)
            _navigation.emit(AssignDeviceResultNavigation.StartOver)
        }
    }

    /**
     * Leads to the same navigation as StartOver.
     */
    private fun onExit() {
        viewModelScope.launch {
            _navigation.emit(AssignDeviceResultNavigation.StartOver)
        }
    }

    /**
     * Each call launches another pair of collectors, so a later scan would be handled once per
     * call made.
     */
    private fun onInitializeScanner() {
        rfidScannerReader
            .scannerConnected
            .onEach { onScannerConnectionChange(it) }
            .launchIn(viewModelScope)
        rfidScannerReader
            .scannerInput
            .onEach { onRfidScan(it) }
            .launchIn(viewModelScope)
    }

    private fun onLogErrorMessage(message: String) {
        logger.atError {
            payload = mapOf("errorMessage" to message)
            this.message = "Could not assign device to user"
        }
    }

    private fun onScannerConnectionChange(isConnected: Boolean) {
        logger.atInfo {
            payload = mapOf("connected" to isConnected)
            message = "onScannerConnectionChange()"
        }
    }

    /**
     * A fresh scan goes straight to assignment with only the card id, leaving the name and badge
     * to the defaults of OnAssignDevice.
     */
    private fun onRfidScan(rfidCardId: String) {
        logger.info {
            "onRfidScan(): RFID scan detected"
        }

        // The check runs before launching, so a scan made while offline produces no navigation at
        // all.
        if (!isNetworkConnected) {
            logger.warn {
                "onRfidScan(): Ignoring scan, no network connection"
            }
            return
        }
        viewModelScope.launch {
            _navigation.emit(AssignDeviceResultNavigation.OnAssignDevice(cardId = rfidCardId))
        }
    }

    /**
     * The serial is read from state when the coroutine starts. The result overwrites only dockName
     * and bayNumber on the state current after the network call, so other fields set meanwhile are
     * kept.
     */
    private fun onGetDockAndBay() {
        viewModelScope.launch {
            val deviceSerial = state.deviceSerial
            val dockAndBay = dockRepo.getDockAndBay(deviceSerial)

            setState(
                state.copy(
                    dockName = dockAndBay.dockName,
                    bayNumber = dockAndBay.bayNumber,
                ),
            )
        }
    }

    /**
     * Returns a new state without storing it; the caller passes it to setState. It maps an error
     * string id to a title and message, for example internal_server_error to error_server_issue
     * with please_try_again. Unknown ids fall to the else branch.
     */
    private fun setErrorTitleAndMessage(@StringRes errorId: Int) = when (errorId) {
        R.string.error_card_not_assigned -> {
            state.copy(
                titleId = R.string.error_card_not_recognized,
                messageId = if (isUserMode) R.string.try_another_card else R.string.card_not_assigned,
            )
        }

        R.string.no_network_connection -> {
            state.copy(
                titleId = R.string.no_network_connection,
                messageId = R.string.please_try_again,
            )
        }

        R.string.error_no_available_device -> {
            state.copy(
                titleId = R.string.no_available_device,
                messageId = if (isUserMode) R.string.contact_admin_for_devices else R.string.no_devices_available,
            )
        }

        R.string.error_unauthorized -> {
            state.copy(
                titleId = R.string.error_session_expired,
                messageId = if (isUserMode) R.string.contact_admin_to_sign_in else R.string.sign_out_and_back_in,
            )
        }

        R.string.error_forbidden -> {
            state.copy(
                titleId = R.string.assigment_denied,
                messageId = if (isUserMode) R.string.contact_admin else R.string.operation_is_forbidden,
            )
        }

        R.string.error_internal_server_error -> {
            state.copy(
                titleId = R.string.error_server_issue,
                messageId = R.string.please_try_again,
            )
        }

        else -> {
            state.copy(
                titleId = R.string.error_assignment_failed,
                messageId = R.string.please_try_again,
            )
        }
    }

    /**
     * Every state change in this class goes through here. A whole new value is assigned, so
     * Compose sees a change each time.
     */
    private fun setState(state: AssignDeviceResultState) {
        stateHolder.value = state
    }

    companion object {
        /**
         * Uses a fixed logger name rather than the class, wrapped to allow the lambda and
         * atInfo/atError builder calls used above.
         */
        private val logger = LoggerFactory.getLogger("AssignDeviceResultViewModel").toKLogger()
    }
}
