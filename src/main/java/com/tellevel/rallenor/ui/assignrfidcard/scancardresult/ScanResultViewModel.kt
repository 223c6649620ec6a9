/*
 * Backs the screen that reports the outcome of assigning a card to a user. On creation it reads
 * the outcome from saved navigation arguments into Compose-observed state. It then maps the error
 * id, which is itself a string resource id, to a title, a message and an optional message
 * parameter. The screen sends ScanResultEvent values to onEvent, which updates state, writes a log
 * entry or emits a ScanResultNavigation that the screen collects to move on.
 */
package com.tellevel.rallenor.ui.assignrfidcard.scancardresult

import androidx.annotation.StringRes
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tellevel.rallenor.R
import com.tellevel.rallenor.data.model.NetworkStatus
import com.tellevel.rallenor.data.model.NetworkStatus.Connected
import com.tellevel.rallenor.ui.assignrfidcard.scancardresult.models.ScanResultEvent
import com.tellevel.rallenor.ui.assignrfidcard.scancardresult.models.ScanResultEvent.OnGoToCheckoutDeviceScreen
import com.tellevel.rallenor.ui.assignrfidcard.scancardresult.models.ScanResultEvent.OnGoToSelectUserScreen
import com.tellevel.rallenor.ui.assignrfidcard.scancardresult.models.ScanResultEvent.OnLogErrorMessage
import com.tellevel.rallenor.ui.assignrfidcard.scancardresult.models.ScanResultEvent.OnNetworkStatusChange
import com.tellevel.rallenor.ui.assignrfidcard.scancardresult.models.ScanResultNavigation
import com.tellevel.rallenor.ui.assignrfidcard.scancardresult.models.ScanResultNavigation.GoToCheckoutDeviceScreen
import com.tellevel.rallenor.ui.assignrfidcard.scancardresult.models.ScanResultNavigation.GoToSelectUserScreen
import com.tellevel.rallenor.ui.assignrfidcard.scancardresult.models.ScanResultState
import com.tellevel.rallenor.ui.navigation.NavArgument.BADGE_NUMBER
import com.tellevel.rallenor.ui.navigation.NavArgument.CARD_ID
import com.tellevel.rallenor.ui.navigation.NavArgument.ERROR_ID
import com.tellevel.rallenor.ui.navigation.NavArgument.FULL_NAME
import com.tellevel.rallenor.ui.navigation.NavArgument.SUCCESS
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.oshai.kotlinlogging.slf4j.toKLogger
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

@HiltViewModel
class ScanResultViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Compose snapshot state that only this class may replace. Each change assigns a new copy, so
     * recomposition sees the whole new value at once.
     */
    var state by mutableStateOf(ScanResultState())
        private set

    /**
     * Has no replay and no extra buffer. A navigation emitted while nothing collects is dropped
     * rather than delivered later, so a recreated screen does not navigate a second time.
     */
    private val _navigation = MutableSharedFlow<ScanResultNavigation>()
    val navigation = _navigation.asSharedFlow()

    init {
        // A missing argument falls back to a default: success is false, the text fields are empty
        // and errorId is 0. An errorId of 0 selects the success texts in setTitleAndMessage.
        state = state.copy(
            success = savedStateHandle[SUCCESS.arg] ?: false,
            fullName = savedStateHandle[FULL_NAME.arg] ?: "",
            badgeNumber = savedStateHandle[BADGE_NUMBER.arg] ?: "",
            cardId = savedStateHandle[CARD_ID.arg] ?: "",
            errorId = savedStateHandle[ERROR_ID.arg] ?: 0
        )
        // This must run after the copy above, because setTitleAndMessage builds its results from
        // state and reads fullName and badgeNumber from it. Run earlier, the message parameter
        // would be built from the empty defaults.
        state = setTitleAndMessage(savedStateHandle.get<Int>(ERROR_ID.arg) ?: 0)
    }

    /**
     * Routes each event to one handler. Navigation events carry the user and card values through
     * unchanged.
     */
    fun onEvent(event: ScanResultEvent) {
        when (event) {
            OnGoToSelectUserScreen -> onGoToSelectUserScreen()
            is ScanResultEvent.Retry -> onRetry(
                fullName = event.fullName,
                badgeNumber = event.badgeNumber,
                cardId = event.cardId,
            )
            is OnNetworkStatusChange -> onNetworkStatusChange(event.status)
            is OnLogErrorMessage -> onLogErrorMessage(event.message)
            is OnGoToCheckoutDeviceScreen -> onGoToCheckoutDeviceScreen(
                fullName = event.fullName,
                badgeNumber = event.badgeNumber,
                cardId = event.cardId,
            )
        }
    }

    private fun onGoToCheckoutDeviceScreen(
        fullName: String,
        badgeNumber: String,
        cardId: String,
    ) {
        // Emitting is a suspending call, so it runs in a coroutine tied to the ViewModel. While a
        // collector is active, it waits until that collector has received the value.
        viewModelScope.launch {
            _navigation.emit(
                GoToCheckoutDeviceScreen(
                    fullName = fullName,
                    badgeNumber = badgeNumber,
                    cardId = cardId
                )
            )
        }
    }

    private fun onGoToSelectUserScreen() {
        viewModelScope.launch {
            _navigation.emit(GoToSelectUserScreen)
        }
    }

    private fun onLogErrorMessage(message: String) {
        // The message from the event goes in the payload, and the log line itself has fixed text.
        logger.atError {
            payload = mapOf(
                "errorMessage" to message,
            )
            this.message = "Could not assign id card to user"
        }
    }

    private fun onNetworkStatusChange(status: NetworkStatus) {
        logger.atInfo {
            payload = mapOf("status" to status)
            message = "onNetworkStatusChange()"
        }
        // Any status other than Connected counts as disconnected.
        state = state.copy(isNetworkConnected = status == Connected)
    }

    private fun onRetry(
        fullName: String,
        badgeNumber: String,
        cardId: String,
    ) {
        // Sends the same name, badge and card id back, so the retry uses the values that just
        // failed.
        viewModelScope.launch {
            _navigation.emit(
                ScanResultNavigation.Retry(
                    fullName = fullName,
                    badgeNumber = badgeNumber,
                    cardId = cardId
                )
            )
        }
    }

    /**
     * Unlisted ids fall to the last branch. For example, errorId 0 with fullName "Ann" and
     * badgeNumber "42" gives the assignment-complete title and a messageParam of "Ann (42)". The
     * forbidden and fallback branches use only the name, without the badge. Branches that do not
     * set messageParam keep the value already in state. A missing selected user shows the same
     * texts as a user who was not found.
     */
    private fun setTitleAndMessage(@StringRes errorId: Int): ScanResultState {
        return when (errorId) {
            0 -> state.copy(
                title = R.string.assignment_complete,
                message = R.string.for_user,
                messageParam = state.fullName + " (" + state.badgeNumber + ")"
            )
            R.string.error_user_not_found -> state.copy(
                title = R.string.error_user_not_found,
                message = R.string.select_another_user,
            )
            R.string.no_network_connection -> state.copy(
                title = R.string.no_network_connection,
                message = R.string.please_try_again,
            )
            R.string.error_no_selected_user -> state.copy(
                title = R.string.error_user_not_found,
                message = R.string.select_another_user,
            )
            R.string.error_unauthorized -> state.copy(
                title = R.string.error_session_expired,
                message = R.string.sign_out_and_back_in,
            )
            R.string.error_forbidden -> state.copy(
                title = R.string.assigment_denied,
                message = R.string.for_user,
                messageParam = state.fullName,
            )
            R.string.error_internal_server_error -> state.copy(
                title = R.string.error_server_issue,
                message = R.string.please_try_again,
            )
            else -> state.copy(
                title = R.string.error_assignment_failed,
                message = R.string.for_user,
                messageParam = state.fullName,
            )
        }
    }

    companion object {
        /**
         * A single logger, named after the class's simple name, is shared by every instance.
         */
        private val logger = LoggerFactory.getLogger(ScanResultViewModel::class.java.simpleName).toKLogger()
    }

}
