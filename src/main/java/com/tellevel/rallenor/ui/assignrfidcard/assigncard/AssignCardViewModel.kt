/*
 * Drives assigning a scanned RFID card to a user, starting from the card id, full name and badge
 * number passed as navigation arguments. An assign event builds a request, and the use case's
 * result flow is collected into Compose state. A user-already-has-card or card-already-assigned
 * failure keeps the request and shows a dialog: confirming it resends the request with one more
 * permission flag set, and dismissing it clears the request and navigates back. Success and every
 * other failure clear the request and emit a one-shot result navigation event for the screen to
 * collect.
 */
package com.tellevel.rallenor.ui.assignrfidcard.assigncard

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.tellevel.rallenor.R
import com.tellevel.rallenor.data.model.EcomException
import com.tellevel.rallenor.data.model.NetworkStatus
import com.tellevel.rallenor.data.model.assign_rfid_card.AssignRfidCardException
import com.tellevel.rallenor.data.model.assign_rfid_card.AssignRfidCardRequestBody
import com.tellevel.rallenor.domain.use_cases.assign_rfid_card.AssignRfidCardUseCase
import com.tellevel.rallenor.ui.assignrfidcard.assigncard.models.AssignCardEvent
import com.tellevel.rallenor.ui.assignrfidcard.assigncard.models.AssignCardNavigation
import com.tellevel.rallenor.ui.assignrfidcard.assigncard.models.AssignCardState
import com.tellevel.rallenor.ui.navigation.NavArgument

import dagger.hilt.android.lifecycle.HiltViewModel

import io.github.oshai.kotlinlogging.slf4j.toKLogger

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import org.slf4j.LoggerFactory

@HiltViewModel
class AssignCardViewModel @Inject constructor(
    private val assignRfidCard: AssignRfidCardUseCase,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Cancelled before every new attempt, so only the latest request's result stream can change
     * state.
     */
    private var assignRfidCardJob: Job? = null
    /**
     * Falls back to an empty string when the argument is absent; onAssignCard puts it into the
     * request as is.
     */
    private var cardId: String = savedStateHandle[NavArgument.CARD_ID.arg] ?: ""
    /**
     * The last request built. It is kept after a conflict failure so a dialog confirmation can
     * resend it, and set to null on success, on any other failure and on dismiss.
     */
    private var requestBody: AssignRfidCardRequestBody? = null

    var state by mutableStateOf(AssignCardState())
        private set

    /**
     * Created with no replay or buffer, so emit waits for active collectors and an event emitted
     * while nobody collects is lost.
     */
    private val _navigation = MutableSharedFlow<AssignCardNavigation>()
    val navigation = _navigation.asSharedFlow()

    /**
     * An absent badge number becomes an empty string, which onAssignCard reports as no selected
     * user.
     */
    init {
        state = state.copy(
            fullName = savedStateHandle[NavArgument.FULL_NAME.arg] ?: "",
            badgeNumber = savedStateHandle[NavArgument.BADGE_NUMBER.arg] ?: ""
        )
    }

    /**
     * Uses the parameter, not the field; callers pass the field. A null request is only logged,
     * for example a dialog confirmation after the request was cleared.
     */
    private fun attemptAssignRfidCard(requestBody: AssignRfidCardRequestBody?) {
        logger.info { ATTEMPT_ASSIGN_CARD_LOG_MESSAGE }
        requestBody
            ?.also {
                assignRfidCardJob?.cancel()
                // Loading shows the progress indicator, and the success and failure handlers hide
                // it again. Collection is tied to viewModelScope, so it stops when the view model
                // is cleared.
                assignRfidCardJob = assignRfidCard(requestBody)
                    .onEach { result ->
                        result
                            .onLoading { state = state.copy(showProgressIndicator = true) }
                            .onSuccess { data -> onAssignRfidCardSuccess() }
                            .onFailure { e -> onAssignRfidCardFailure(e) }
                    }
                    .launchIn(viewModelScope)
            }
            ?: run {
                logger.info { NULL_REQUEST_ERROR_MESSAGE }
            }
    }

    /**
     * Forgetting the request here makes any later confirmation event a no-op.
     */
    private fun clearRequestState() {
        state = state.copy(showReplaceCardDialog = false, showReassignCardDialog = false)
        this.requestBody = null
    }

    /**
     * Turns a failure into the string resource shown on the result screen; any type not listed
     * gets error_unknown.
     */
    private fun getErrorMessage(e: Throwable): Int {
        return when (e) {
            is AssignRfidCardException.UserNotFound -> R.string.error_user_not_found
            is AssignRfidCardException.NoNetworkConnection -> R.string.no_network_connection
            is AssignRfidCardException.NoSelectedUser -> R.string.error_no_selected_user
            is EcomException.Unauthorized -> R.string.error_unauthorized
            is EcomException.Forbidden -> R.string.error_forbidden
            is EcomException.InternalServerError -> R.string.error_internal_server_error
            else -> R.string.error_unknown
        }
    }

    /**
     * The checks run in order, so a device that is offline and also has no badge number reports no
     * network connection.
     */
    private fun onAssignCard() {
        logger.info { ASSIGN_CARD_LOG_MESSAGE }
        when {
            !state.isNetworkConnected -> {
                logger.warn { NO_NETWORK_WARN_MESSAGE }
                onAssignRfidCardFailure(AssignRfidCardException.NoNetworkConnection)
            }

            // For example, a missing BADGE_NUMBER argument leads to a NoSelectedUser failure and a
            // result navigation event carrying error_no_selected_user.
            state.badgeNumber.isEmpty() -> {
                logger.warn { NO_SELECTED_USER_WARN_MESSAGE }
                onAssignRfidCardFailure(AssignRfidCardException.NoSelectedUser)
            }

            else -> {
                // Stored in the field as well as passed on, so a later conflict dialog can resend
                // it.
                requestBody = AssignRfidCardRequestBody(
                    association = AssignRfidCardRequestBody.Association(
                        badgeNumber = state.badgeNumber, cardID = cardId
                    )
                )
                attemptAssignRfidCard(requestBody)
            }
        }
    }

    /**
     * The two conflict cases keep the stored request and swap the progress indicator for a dialog.
     * Every other failure ends the attempt.
     */
    private fun onAssignRfidCardFailure(e: Throwable) {
        when (e) {
            is AssignRfidCardException.UserAlreadyHasCard -> {
                logger.info { ASSIGN_CARD_FAILURE_USER_ALREADY_ASSIGNED_CARD_MESSAGE }
                state = state.copy(showProgressIndicator = false, showReplaceCardDialog = true)
            }

            is AssignRfidCardException.CardAlreadyAssigned -> {
                logger.info { CARD_ALREADY_ASSIGNED_ELSEWHERE_MESSAGE }
                state = state.copy(showProgressIndicator = false, showReassignCardDialog = true)
            }

            else -> {
                logger.error(e) { ASSIGN_CARD_FAILURE_ERROR_MESSAGE }
                clearRequestState()
                this.requestBody = null
                // emit suspends, so it runs in a coroutine, and the state update below does not
                // wait for it.
                viewModelScope.launch {
                    _navigation.emit(
                        AssignCardNavigation.OnCardAssignedResult(
                            success = false,
                            fullName = state.fullName,
                            badgeNumber = state.badgeNumber,
                            cardId = cardId,
                            messageId = getErrorMessage(e)
                        )
                    )
                }
                state = state.copy(showProgressIndicator = false)
            }
        }
    }

    private fun onAssignRfidCardSuccess() {
        logger.info { ASSIGN_CARD_SUCCESS_MESSAGE }
        // Read before the field is cleared, so the result reports the card id that was actually
        // sent, or an empty string if no request was stored.
        val assignedCardId = requestBody?.association?.cardID ?: ""
        this.requestBody = null
        state = state.copy(showProgressIndicator = false)
        clearRequestState()
        viewModelScope.launch {
            _navigation.emit(
                AssignCardNavigation.OnCardAssignedResult(
                    success = true,
                    fullName = state.fullName,
                    badgeNumber = state.badgeNumber,
                    cardId = assignedCardId
                )
            )
        }
    }

    /**
     * Both dismiss sources behave the same; the source only appears in the log payload.
     */
    private fun onDismissDialog(source: DismissSource) {
        logger.atInfo { payload = mapOf("operation" to source.name); message = DISMISS_DIALOG_LOG }
        clearRequestState()
        viewModelScope.launch {
            _navigation.emit(AssignCardNavigation.GoBack)
        }
    }

    private fun onNetworkStatusChange(status: NetworkStatus) {
        logger.atInfo { payload = mapOf("status" to status); message = CHECK_NETWORK_LOG }
        // Any status other than Connected counts as offline, and this flag blocks onAssignCard.
        state = state.copy(isNetworkConnected = status == NetworkStatus.Connected)
    }

    private fun onReassignCardConfirmed() {
        logger.atInfo { message = REASSIGN_CONFIRMED_LOG }
        // Copying keeps any flag set earlier. For example, reassignment followed by a
        // user-already-has-card failure and a replace confirmation sends both flags as true. A
        // null request stays null and is only logged.
        requestBody = requestBody?.copy(allowCardReassignment = true)
        attemptAssignRfidCard(requestBody)
    }

    private fun onReplaceCardConfirmed() {
        logger.atInfo { message = REPLACE_CONFIRMED_LOG }
        // Same as reassignment, but sets the replacement flag for the user-already-has-card case.
        requestBody = requestBody?.copy(allowCardReplacement = true)
        attemptAssignRfidCard(requestBody)
    }

    /**
     * The single entry point for UI events; every branch runs synchronously on the caller's thread
     * up to the launched coroutines.
     */
    fun onEvent(event: AssignCardEvent) {
        when (event) {
            is AssignCardEvent.OnNetworkStatusChange -> onNetworkStatusChange(event.status)
            is AssignCardEvent.OnDismissDialog -> onDismissDialog(event.source)
            AssignCardEvent.OnReassignCardConfirmed -> onReassignCardConfirmed()
            AssignCardEvent.OnReplaceCardConfirmed -> onReplaceCardConfirmed()
            AssignCardEvent.OnAssignCard -> onAssignCard()
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger("AssignCardViewModel").toKLogger()
        private const val ASSIGN_CARD_FAILURE_ERROR_MESSAGE =
            "onAssignRfidCardFailure(): Error attempting to assign RFID card:"
        private const val ASSIGN_CARD_FAILURE_USER_ALREADY_ASSIGNED_CARD_MESSAGE =
            "onAssignRfidCardFailure(): User already has a card assigned."
        private const val CARD_ALREADY_ASSIGNED_ELSEWHERE_MESSAGE =
            "onAssignRfidCardFailure: Card is already assigned to another user."
        private const val ASSIGN_CARD_LOG_MESSAGE = "onAssignCard(): RFID scan detected"
        private const val ASSIGN_CARD_SUCCESS_MESSAGE =
            "onAssignRfidCardSuccess(): RFID card successfully assigned"
        private const val ATTEMPT_ASSIGN_CARD_LOG_MESSAGE =
            "attemptAssignRfidCard(): Attempting to assign RFID card"
        private const val CHECK_NETWORK_LOG = "onNetworkStatusChange()"
        private const val DISMISS_DIALOG_LOG = "onDismissDialog()"
        private const val REASSIGN_CONFIRMED_LOG = "onReassignCardConfirmed()"
        private const val REPLACE_CONFIRMED_LOG = "onReplaceCardConfirmed()"
        private const val NULL_REQUEST_ERROR_MESSAGE =
            "attempt to assign RFID card with a null request"
        private const val NO_NETWORK_WARN_MESSAGE =
            "onAssignCard(): Ignoring scan, no network connection"
        private const val NO_SELECTED_USER_WARN_MESSAGE =
            "onAssignCard(): Ignoring scan, no selected user"

        /**
         * Tells which dialog the user dismissed; it is used only for logging.
         */
        enum class DismissSource { REASSIGN_CARD, REPLACE_CARD }
    }
}
