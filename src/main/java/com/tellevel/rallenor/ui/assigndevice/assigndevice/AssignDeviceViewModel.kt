/*
 * Backs the device-assignment screen. It pre-fills card holder fields from the navigation
 * arguments and loads the saved device home name. On an assign event it checks the network status
 * carried by the event, collects the assignment use case's results, and turns each result into a
 * navigation event for the result screen. Screen data lives in one Compose state value that is
 * replaced through setState and read through `state`, while one-off navigation goes out through a
 * separate shared flow.
 */
package com.tellevel.rallenor.ui.assigndevice.assigndevice

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tellevel.rallenor.R
import com.tellevel.rallenor.data.model.EcomException
import com.tellevel.rallenor.data.model.NetworkStatus
import com.tellevel.rallenor.data.model.assign_device.AssignDeviceException
import com.tellevel.rallenor.data.model.assign_device.AssignDeviceResponse
import com.tellevel.rallenor.data.remote.repository.DeviceHomeRepository
import com.tellevel.rallenor.domain.use_cases.assign_device.AssignDeviceUseCase
import com.tellevel.rallenor.ui.assigndevice.assigndevice.models.AssignDeviceEvent
import com.tellevel.rallenor.ui.assigndevice.assigndevice.models.AssignDeviceNavigation
import com.tellevel.rallenor.ui.assigndevice.assigndevice.models.AssignDeviceState
import com.tellevel.rallenor.ui.navigation.NavArgument
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.oshai.kotlinlogging.slf4j.toKLogger
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

@HiltViewModel
class AssignDeviceViewModel @Inject constructor(
    private val deviceHomeRepository: DeviceHomeRepository,
    private val assignDevice: AssignDeviceUseCase,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    companion object {
        private val logger = LoggerFactory.getLogger("AssignDeviceViewModel").toKLogger()
    }

    /**
     * Holds the running assignment collection so that a new attempt cancels the previous one
     * before starting another.
     */
    private var assignDeviceJob: Job? = null
    private val stateHolder = mutableStateOf(AssignDeviceState())

    /**
     * With no replay or buffer configured, a navigation event emitted while nothing is collecting
     * is dropped rather than stored.
     */
    private val _navigation = MutableSharedFlow<AssignDeviceNavigation>()
    val navigation: SharedFlow<AssignDeviceNavigation> = _navigation.asSharedFlow()

    val state: AssignDeviceState
        get() = stateHolder.value
    init {
        // Pre-fill the card holder from the navigation arguments
        val fullName = savedStateHandle.get<String>(NavArgument.FULL_NAME.arg) ?: ""
        // Missing arguments fall back to empty strings; a null card id is also stored as an empty
        // string.
        val badgeNumber = savedStateHandle.get<String>(NavArgument.BADGE_NUMBER.arg) ?: ""
        val cardId = savedStateHandle.get<String?>(NavArgument.CARD_ID.arg)
        setState(state.copy(
            fullName = fullName,
            badgeNumber = badgeNumber,
            cardId = cardId ?: ""
        ))

        // The repository call runs in a coroutine, so init returns first and poolingLocationName
        // stays null until it finishes, or stays null if no device home is saved.
        viewModelScope.launch {
            val deviceHome = deviceHomeRepository.getSavedDeviceHome()
            setState(state.copy(poolingLocationName = deviceHome?.name))
        }
    }

    private fun attemptAssignDevice(networkState: NetworkStatus, fullName: String, badgeNumber: String, cardId: String) {
        logger.atInfo {
            payload = mapOf(
                "cardId" to cardId
            )
            message = "attemptAssignDevice(): Attempting to assign a device."
        }
        // This uses the status passed in with the event, not isNetworkConnected from state. When
        // offline it goes straight to the failure path with NoNetworkConnection, so the result
        // screen shows the no-network message and the use case is never started.
        if (networkState != NetworkStatus.Connected) {
            onAssignDeviceFailure(AssignDeviceException.NoNetworkConnection, fullName, badgeNumber, cardId)
            return
        }

        // The progress indicator is cleared by either the success or the failure handler,
        // whichever handles the emitted result.
        setState(state.copy(showProgressIndicator = true))
        assignDeviceJob?.cancel()
        // Every Result the flow emits is handled, so a flow that emits more than once produces
        // more than one navigation event.
        assignDeviceJob = assignDevice(cardId)
            .onEach { state -> state
                .onSuccess { response -> onAssignDeviceSuccess(response, badgeNumber, cardId) }
                .onFailure { exception -> onAssignDeviceFailure(exception, fullName, badgeNumber, cardId) }
            }.launchIn(viewModelScope)
    }

    private fun onAssignDeviceFailure(exception: Throwable, fullName: String, badgeNumber: String, cardId: String) {
        logger.atError {
            payload = mapOf(
                "cardId" to cardId
            )
            cause = exception
            message = "onAssignDeviceFailure():Failed to assign device."
        }
        setState(state.copy(showProgressIndicator = false))

        // Known exceptions get specific messages; for example, DeviceNotFound maps to
        // error_no_available_device, and any exception not listed maps to error_unknown.
        val errorMsgRes = when(exception) {
            is AssignDeviceException.UserNotFound -> R.string.error_card_not_assigned
            is AssignDeviceException.DeviceNotFound -> R.string.error_no_available_device
            is AssignDeviceException.NoNetworkConnection -> R.string.no_network_connection
            is EcomException.Unauthorized -> R.string.error_unauthorized
            is EcomException.Forbidden -> R.string.error_forbidden
            is EcomException.InternalServerError -> R.string.error_internal_server_error
            else -> R.string.error_unknown
        }

        // emit is a suspending call, so it runs inside a coroutine launched in viewModelScope.
        viewModelScope.launch {
            _navigation.emit(AssignDeviceNavigation.GoToDeviceAssignResultScreen(
                success = false,
                messageId = errorMsgRes,
                fullName = fullName,
                badgeNumber = badgeNumber,
                cardId = cardId
            ))
        }
    }

    private fun onAssignDeviceSuccess(response: AssignDeviceResponse, badgeNumberFromCard: String, cardId: String) {
        logger.atInfo {
            payload = mapOf(
                "serial" to response.deviceSerial,
                "name" to "${response.user.lastName}, ${response.user.firstName}",
                "cardId" to cardId
            )
            message = "onAssignDeviceSuccess(): Successfully assigned device."
        }
        // The badge number from the card wins. If it is empty, for example because the navigation
        // argument was missing and defaulted to "", the badge number from the response's user is
        // used instead.
        val badgeNumber = when(badgeNumberFromCard.isEmpty()) {
            true -> response.user.badgeNumber
            false -> badgeNumberFromCard
        }

        setState(state.copy(showProgressIndicator = false))
        viewModelScope.launch {
            // The name is rebuilt from the response as "Last, First" and the fullName passed in is
            // ignored. A null dock leaves both dockName and bayNumber null.
            _navigation.emit(AssignDeviceNavigation.GoToDeviceAssignResultScreen(
                success = true,
                fullName = "${response.user.lastName}, ${response.user.firstName}",
                badgeNumber = badgeNumber,
                cardId = cardId,
                deviceSerial = response.deviceSerial,
                dockName = response.dock?.deviceFriendlyName,
                bayNumber = response.dock?.portNumber
            ))
        }
    }

    private fun onNetworkStatusChange(networkStatus: NetworkStatus) {
        logger.atInfo {
            payload = mapOf(
                "status" to networkStatus
            )
            message = "onNetworkStatusChange()"
        }
        // Only NetworkStatus.Connected counts as connected; every other status sets this flag to
        // false.
        setState(state.copy(
            isNetworkConnected = networkStatus == NetworkStatus.Connected
        ))
    }

    /**
     * Replacing the Compose state value triggers recomposition of UI that reads `state`.
     */
    private fun setState(newState: AssignDeviceState) {
        stateHolder.value = newState
    }

    /**
     * Single entry point for UI events; each event is routed to its private handler.
     */
    fun onEvent(event: AssignDeviceEvent) {
        when(event) {
            is AssignDeviceEvent.OnAssignDevice -> attemptAssignDevice(
                event.networkState,
                event.fullName,
                event.badgeNumber,
                event.cardId
            )
            is AssignDeviceEvent.OnNetworkStatusChange -> onNetworkStatusChange(event.networkState)
        }
    }
}
