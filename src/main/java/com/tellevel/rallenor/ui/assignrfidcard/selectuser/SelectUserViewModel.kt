/*
 * Drives a user picker in an RFID card assignment flow, with every UI event entering through
 * onEvent and being routed to one handler. Each handler either replaces the Compose-observed state
 * with a copy or emits a one-shot navigation. Typing updates the dropdown text and restarts the
 * active-user query, cancelling the previous collection so only the latest query's results reach
 * userList. Choosing a user that has attributes sends a GoToScanCard navigation built from that
 * user's name and badge number.
 */
package com.tellevel.rallenor.ui.assignrfidcard.selectuser

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tellevel.rallenor.data.model.NetworkStatus
import com.tellevel.rallenor.data.model.User
import com.tellevel.rallenor.data.model.toDisplayString
import com.tellevel.rallenor.domain.use_cases.assign_rfid_card.GetActiveUserListUseCase
import com.tellevel.rallenor.ui.assignrfidcard.selectuser.models.SelectUserEvent
import com.tellevel.rallenor.ui.assignrfidcard.selectuser.models.SelectUserNavigation
import com.tellevel.rallenor.ui.assignrfidcard.selectuser.models.SelectUserState
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.oshai.kotlinlogging.KLogger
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
class SelectUserViewModel @Inject constructor(
    private val getActiveUserList: GetActiveUserListUseCase,
) : ViewModel() {

    /**
     * Holds the collection of the latest query so the next fetch can cancel it; null before the
     * first fetch.
     */
    private var getUsersJob: Job? = null
    /**
     * Always replaced with a copy rather than mutated, so Compose sees each change; only this
     * class can assign it.
     */
    var state by mutableStateOf(SelectUserState())
        private set

    /**
     * With no replay or buffer, a navigation emitted while nothing collects is dropped rather than
     * kept for a later collector.
     */
    private val _navigation = MutableSharedFlow<SelectUserNavigation>()
    val navigation: SharedFlow<SelectUserNavigation> = _navigation.asSharedFlow()

    fun onEvent(event: SelectUserEvent) {
        when (event) {
            is SelectUserEvent.OnUserSelected -> onUserSelected(event.user)
            is SelectUserEvent.OnUserQueryChanged -> onUserQueryChanged(event.query)
            is SelectUserEvent.OnFetchActiveUserList -> fetchActiveUserList(event.query)
            is SelectUserEvent.OnNetworkStatusChange -> onNetworkStatusChange(event.status)
        }
    }

    private fun onUserSelected(user: User?) {
        // A null user clears selectedUser but keeps whatever text is already in the dropdown.
        state = state.copy(
            dropdownValue = user?.let { it.toDisplayString() } ?: state.dropdownValue,
            selectedUser = user,
        )
        // A user without attributes stays selected but causes no navigation; lastName "Doe" and
        // firstName "Ann" give the label "Doe, Ann".
        user?.attributes?.let {
            viewModelScope.launch {
                _navigation.emit(
                    SelectUserNavigation.GoToScanCard(
                        "${it.lastName}, ${it.firstName}",
                        it.badgeNumber,
                    ),
                )
            }
        }
    }

    private fun onUserQueryChanged(query: String) {
        state = state.copy(dropdownValue = query)
        fetchActiveUserList(query)
    }

    private fun fetchActiveUserList(query: String) {
        logger.atInfo { payload = mapOf("query" to query); message = "fetchActiveUserList(): fetching active user list for query '$query'" }

        // Drop any query still in flight before starting the new one
        getUsersJob?.cancel()
        // Each successful result overwrites userList; a failure is only logged, so the previous
        // list stays on screen.
        getUsersJob = getActiveUserList(query)
            .onEach { result ->
                result
                    .onSuccess { userList ->
                        state = state.copy(userList = userList)
                    }
                    .onFailure { logger.error(it) { "fetchUserList(): Error querying active users:" } }
            }
            .launchIn(viewModelScope)
    }

    private fun onNetworkStatusChange(status: NetworkStatus) {
        logger.atInfo { payload = mapOf("status" to status); message = "onNetworkStatusChange()" }
        // Any status other than Connected counts as disconnected.
        state =
            state.copy(isNetworkConnected = status == NetworkStatus.Connected)
    }

    companion object {
        /**
         * One logger is shared by all instances of the view model.
         */
        private val logger: KLogger = LoggerFactory.getLogger("SelectUserViewModel").toKLogger()
    }
}
