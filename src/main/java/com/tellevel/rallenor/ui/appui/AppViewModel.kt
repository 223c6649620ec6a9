/*
 * Holds the app-wide UI state and a queue of navigation requests for the top-level screen, and
 * turns user and auth events into changes to both. The UI sends each AppUiEvent into onEvent,
 * which routes it to a private handler; handlers replace the immutable state with copies and
 * append AppUiNavigation entries that the UI consumes and acknowledges by id. An auth result
 * chooses user or admin mode from whether a device home is saved, schedules repeating log uploads
 * on most successful logins, and logout cancels them. Polling for available devices runs only
 * while the user-mode card scanning screen is shown, and its job is kept so it is not started
 * twice.
 */
package com.tellevel.rallenor.ui.appui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.tellevel.rallenor.R
import com.tellevel.rallenor.data.model.EcomException
import com.tellevel.rallenor.data.model.NoDeviceHomeSetException
import com.tellevel.rallenor.data.model.UiDeviceHome
import com.tellevel.rallenor.data.model.assign_device.AssignDeviceException
import com.tellevel.rallenor.data.remote.repository.DeviceHomeRepository
import com.tellevel.rallenor.domain.use_cases.assign_device.PollAvailableDevicesUseCase
import com.tellevel.rallenor.domain.use_cases.auth.AuthUseCase
import com.tellevel.rallenor.ui.appui.dialogs.AppUiDialog
import com.tellevel.rallenor.ui.appui.models.AppUiEvent
import com.tellevel.rallenor.ui.appui.models.AppUiNavigation
import com.tellevel.rallenor.ui.appui.models.AppUiState
import com.tellevel.rallenor.ui.core.components.banners.BannerState
import com.tellevel.rallenor.ui.core.components.nav_drawer.NavDrawerItem
import com.tellevel.rallenor.ui.core.models.AuthMode
import com.tellevel.rallenor.ui.navigation.Routes
import com.tellevel.rallenor.util.LogUploadWorker
import com.tellevel.mobile.logging.SuperProperties
import com.tellevel.mobile.logging.edit
import com.tellevel.mobile.sdk.FlowState
import com.tellevel.mobile.sdk.ui_helpers.TextResource
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.oshai.kotlinlogging.KLogger
import io.github.oshai.kotlinlogging.Level
import io.github.oshai.kotlinlogging.slf4j.toKLogger
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

/**
 * Dependencies come from Hilt; authUseCase, deviceHomeRepository and workManager are internal
 * rather than private, so other code in the module can reach them.
 */
@HiltViewModel
class AppViewModel @Inject constructor(
    internal val authUseCase: AuthUseCase,
    internal val deviceHomeRepository: DeviceHomeRepository,
    private val pollAvailableDevices: PollAvailableDevicesUseCase,
    internal val workManager: WorkManager,
) : ViewModel() {

    internal companion object {
        val logger: KLogger = LoggerFactory.getLogger("AppViewModel").toKLogger()
    }

    /**
     * Compose-observable state; only this class replaces it, always with a copy of the previous
     * value.
     */
    var state by mutableStateOf(AppUiState())
        private set

    /**
     * Running device-poll collection, or null when no poll has been started or it was stopped.
     */
    private var pollDevicesJob: Job? = null

    /**
     * Pending navigation requests in the order they were added; an entry stays here until the UI
     * reports it handled through OnNavigationHandled.
     */
    val navEventQueue = mutableStateListOf<AppUiNavigation>()

    /**
     * Single entry point from the UI; OnReauthorizeConfirmed shares the logout handler with
     * OnLogOutConfirmed.
     */
    fun onEvent(event: AppUiEvent) {
        when (event) {
            is AppUiEvent.OnScreenChanged -> onScreenChanged(event.route)
            AppUiEvent.OnBackPressed -> onBackPressed()
            AppUiEvent.OnDialogDismissed -> onDialogDismissed()
            is AppUiEvent.OnAuthFlowCompleted -> onAuthFlowCompleted(event.resultCode, event.data)
            AppUiEvent.OnDrawerButtonClick -> onDrawerButtonClick()
            is AppUiEvent.OnNavigationHandled -> onNavigationHandled(event.navEventId)
            AppUiEvent.OnLogOutButtonClick -> onLogOutButtonClick()
            is AppUiEvent.OnLogOutConfirmed -> onLogOutConfirmed(event.reAuth)
            AppUiEvent.OnLogInConfirmed -> onLogInConfirmed()
            is AppUiEvent.OnReauthorizeConfirmed -> onLogOutConfirmed(event.reAuth)
            is AppUiEvent.OnNavDrawerItemSelected -> onNavDrawerItemSelected(event.item)
            AppUiEvent.OnCloseAppConfirmed -> onCloseAppConfirmed()
            AppUiEvent.OnExitSettingsButtonClick -> onExitSettingsButtonClick()
            AppUiEvent.OnExitSettingsConfirmed -> onExitSettingsConfirmed()
        }
    }

    /**
     * chooseAgency true is the user login started after logout, false is the admin-settings login
     * started from the LogIn dialog.
     */
    fun getAuthIntent(chooseAgency: Boolean): Intent {
        logger.atInfo {
            payload = mapOf("chooseAgency" to chooseAgency)
            message = if (chooseAgency) "getAuthIntent(): Displaying screen to log in as user"
            else "getAuthIntent(): Displaying screen to log in to admin settings"
        }
        return authUseCase.getAuthIntent(chooseAgency)
    }

    /**
     * Runs in viewModelScope because syncing the saved device home name is suspending work that
     * must finish before the home is read.
     */
    private fun onAuthFlowCompleted(resultCode: Int, data: Bundle?) = viewModelScope.launch {
        logAuthFlowCompleted(resultCode, data)

        // Kept unchanged on failure and on the user-mode branch; only the admin-mode branch picks
        // a new drawer item.
        var drawerItem = state.selectedNavDrawerItem

        // A cancelled or failed login keeps the current auth mode and clears the dialog and
        // banner.
        if (resultCode != Activity.RESULT_OK) {
            val failedAuthMode = loginFailed()
            state = state.copy(
                bannerState = null,
                selectedNavDrawerItem = drawerItem,
                authMode = failedAuthMode,
                dialog = null,
            )
            return@launch
        }

        // Tags later log entries with the agency, or "unknown" when no name is available.
        SuperProperties.edit {
            put("agency", authUseCase.getAgencyName() ?: "unknown")
        }

        // Sync the saved device home name before reading it
        deviceHomeRepository.syncSavedDeviceHomeName()
        val savedDeviceHome = deviceHomeRepository.getSavedDeviceHome()
        // Example: logged out with a saved home gives USER_MODE, while already USER_MODE with a
        // saved home gives ADMIN_MODE on AssignRfidCard, and no saved home gives ADMIN_MODE on
        // SetPoolingLocation.
        val authMode: AuthMode
        // Unless already in USER_MODE, a saved device home means USER_MODE,
        // otherwise we are in ADMIN_MODE
        if (state.authMode != AuthMode.USER_MODE && savedDeviceHome != null) {
            authMode = loginToUserMode()
        } else {
            drawerItem = if (savedDeviceHome == null) {
                NavDrawerItem.SetPoolingLocation
            } else {
                NavDrawerItem.AssignRfidCard
            }
            authMode = loginToAdminMode(savedDeviceHome)
        }

        state = state.copy(
            bannerState = null,
            selectedNavDrawerItem = drawerItem,
            authMode = authMode,
            dialog = null,
        )
    }

    // Logs the auth result code together with the extra keys (not values) of the returned bundle
    private fun logAuthFlowCompleted(resultCode: Int, data: Bundle?) {
        // Maps the two standard result codes to names and logs any other code as its number.
        val resultName = when (resultCode) {
            Activity.RESULT_OK -> "RESULT_OK"
            Activity.RESULT_CANCELED -> "RESULT_CANCELED"
            else -> resultCode.toString()
        }
        // An empty string when the bundle is null or has no keys.
        val extraKeys = data?.keySet()?.filterNotNull()?.joinToString(",") ?: ""
        val authPayload = mapOf("resultCode" to resultName, "extraKeys" to extraKeys)
        // Any non-OK result is logged at error level.
        val level = if (resultCode == Activity.RESULT_OK) Level.INFO else Level.ERROR
        logger.at(level) {
            payload = authPayload
            message = "Authentication flow complete"
        }
    }

    /**
     * Closes the app only when the failed login was the first one from LOGGED_OUT; a failed admin
     * login leaves the current mode in place.
     */
    private fun loginFailed(): AuthMode {
        if (state.authMode == AuthMode.LOGGED_OUT) {
            navEventQueue += AppUiNavigation.CloseApp
        }

        logger.atError {
            payload = mapOf("currentAuthMode" to state.authMode.toString())
            message = "loginFailed()"
        }

        return state.authMode
    }

    /**
     * Queues navigation to the screen matching the drawer item picked by the caller, so the two
     * stay in step.
     */
    private fun loginToAdminMode(home: UiDeviceHome?): AuthMode {
        logger.info { "onAuthFlowCompleted(): Entering admin settings" }
        // Log uploads are scheduled here only when no home is saved; with a saved home the session
        // was already in user mode, where uploads were scheduled at user login.
        if (home == null) {
            navEventQueue += AppUiNavigation.GoToSetPoolingLocation
            logger.info { "onAuthFlowCompleted(): Log in successful, but no saved device home. Starting repeating log uploads" }
            LogUploadWorker.scheduleWork(workManager)
        } else {
            navEventQueue += AppUiNavigation.GoToAssignRfidCard
        }

        return AuthMode.ADMIN_MODE
    }

    /**
     * Scheduled on every user login; logout cancels the work, so a later login schedules it again.
     */
    private fun loginToUserMode(): AuthMode {
        logger.info { "onAuthFlowCompleted(): Log in successful, starting repeating log uploads" }
        LogUploadWorker.scheduleWork(workManager)
        return AuthMode.USER_MODE
    }

    /**
     * Called by the UI for every route change; this is the only place polling starts or stops.
     */
    private fun onScreenChanged(route: String) {
        // Matches when the route string contains the class's simple name, so any route built from
        // that type counts.
        val isUserModeCardScreen =
            route.contains(Routes.ScanCardScreenUser::class.java.simpleName)

        // Start polling available devices when we're on the user mode card scanning screen
        if (isUserModeCardScreen) {
            // A job that finished or was cancelled counts as inactive, so polling may be
            // restarted.
            val devicePollIsActive = pollDevicesJob?.isActive ?: false
            // Without this check a second collector would be launched and the first job reference
            // lost.
            if (devicePollIsActive || state.authMode == AuthMode.LOGGED_OUT) return
            startPollAvailableDevices()
        } else {
            // On all other screens, stop this polling action
            stopPollAvailableDevices()
        }
    }

    /**
     * Back never navigates directly; it always asks for confirmation through a dialog chosen by
     * the current mode.
     */
    private fun onBackPressed() {
        logger.info { "onBackPressed()" }
        state = state.copy(
            dialog = if (state.authMode == AuthMode.ADMIN_MODE) AppUiDialog.ExitSettings
            else AppUiDialog.CloseApp,
        )
    }

    private fun onDialogDismissed() {
        logger.info { "onDialogDismissed()" }
        state = state.copy(dialog = null)
    }

    /**
     * The drawer button leads out of settings when in admin mode, and to the admin login
     * otherwise.
     */
    private fun onDrawerButtonClick() {
        logger.info { "onDrawerButtonClick()" }
        // Open either the ExitSettings or the LogIn dialog
        state = state.copy(
            dialog = if (state.authMode == AuthMode.ADMIN_MODE) AppUiDialog.ExitSettings
            else AppUiDialog.LogIn,
        )
    }

    /**
     * Removes only the first entry with that id, so an unknown id leaves the queue unchanged.
     */
    private fun onNavigationHandled(navEventId: String) {
        logger.trace { "onNavigationHandled(navEventId = $navEventId)" }
        // Remove the handled navigation event from the queue
        navEventQueue.dropFirstWhere { it.id == navEventId }

        if (navEventQueue.isNotEmpty()) {
            navEventQueue.size
        }
    }

    private fun onLogOutButtonClick() {
        logger.info { "onLogOutButtonClick()" }
        state = state.copy(dialog = AppUiDialog.LogOut)
    }

    /**
     * Also handles OnReauthorizeConfirmed. reAuth only changes the log text.
     */
    private fun onLogOutConfirmed(reAuth: Boolean) = viewModelScope.launch {
        // reAuth only changes the log text; both paths log out the same way.
        logger.info { "onLogOutConfirmed() ".plus(if (reAuth) "because of 401 Unauthorized error" else "") }

        // Logout completes before the state reset and the queued navigation below.
        authUseCase.logOut()

        // Reset the auth state
        state = state.copy(
            authMode = AuthMode.LOGGED_OUT,
            dialog = null,
            bannerState = null,
        )

        //Disable repeated uploads until re-log in
        LogUploadWorker.cancelWork(workManager)

        // Counterpart of the agency tag set after a successful login.
        SuperProperties.edit {
            remove("agency")
        }

        // Navigate to main as a 'reset'/'home' navigation
        navEventQueue += AppUiNavigation.GoToAssignDevice

        // Immediately relaunch the auth activity
        navEventQueue += AppUiNavigation.LaunchAuthActivityForResult(chooseAgency = true)
    }

    /**
     * Clears the dialog and banner before the auth screen opens, so they do not reappear behind
     * it.
     */
    private fun onLogInConfirmed() {
        logger.info { "onLogInConfirmed()" }
        state = state.copy(dialog = null, bannerState = null)
        navEventQueue += AppUiNavigation.LaunchAuthActivityForResult(chooseAgency = false)
    }

    /**
     * Reselecting the current item does nothing, so no duplicate navigation is queued.
     */
    private fun onNavDrawerItemSelected(item: NavDrawerItem) {
        logger.trace { "onNavDrawerItemSelected(item = $item)" }
        if (state.selectedNavDrawerItem == item) return

        state = state.copy(
            selectedNavDrawerItem = item,
            bannerState = null,
        )
        // The when covers every NavDrawerItem case, so adding an item requires a matching
        // navigation event here.
        navEventQueue += when (item) {
            NavDrawerItem.SetPoolingLocation -> AppUiNavigation.GoToSetPoolingLocation
            NavDrawerItem.AssignRfidCard -> AppUiNavigation.GoToAssignRfidCard
        }
    }

    /**
     * Closing goes through the queue like every other navigation; nothing is closed here directly.
     */
    private fun onCloseAppConfirmed() {
        logger.info { "onCloseAppConfirmed()" }
        navEventQueue += AppUiNavigation.CloseApp
    }

    private fun onExitSettingsButtonClick() {
        logger.info { "onExitSettingsButtonClick()" }
        state = state.copy(dialog = AppUiDialog.ExitSettings)
    }

    /**
     * Leaves settings without re-authenticating and returns to user mode on the AssignDevice
     * screen.
     */
    private fun onExitSettingsConfirmed() {
        logger.info { "onExitSettingsConfirmed()" }
        state = state.copy(
            authMode = AuthMode.USER_MODE,
            dialog = null,
            bannerState = null,
        )
        // navigate to AssignDevice
        navEventQueue += AppUiNavigation.GoToAssignDevice
    }

    /**
     * Each call gets a new flow from the use case and collects it in viewModelScope, so collection
     * ends with the ViewModel or through stopPollAvailableDevices.
     */
    private fun startPollAvailableDevices() {
        val flow = pollAvailableDevices()

        pollDevicesJob = flow.onEach { result ->
            onAvailableDevicesResultChange(result)

        }.launchIn(viewModelScope)
    }

    /**
     * Each emitted result updates the state: success reports availability and failure may set an
     * error banner.
     */
    private fun onAvailableDevicesResultChange(result: FlowState<List<String>>) {
        result.onSuccess { devices ->
            onGetAvailableDevicesSuccess(devices)
        }.onFailure {
            onGetAvailableDevicesFailure(it)
        }
    }

    /**
     * Availability is true when the list has at least one entry; a success also clears any earlier
     * error banner.
     */
    private fun onGetAvailableDevicesSuccess(devices: List<String>) {
        state = state.copy(
            areDevicesAvailable = devices.isNotEmpty(),
            bannerState = null,
        )
    }

    /**
     * Three outcomes: no home set leaves the state unchanged, no assignable device marks devices
     * unavailable without a banner, and other errors set an error banner.
     */
    private fun onGetAvailableDevicesFailure(it: Throwable) {
        // No device home is set yet, nothing to report
        if (it is NoDeviceHomeSetException) return

        // Compared with ==, not is, so only the NoAssignableDeviceFound value itself takes this
        // branch.
        val errorText = if (it == AssignDeviceException.NoAssignableDeviceFound) {
            state = state.copy(
                areDevicesAvailable = false,
                bannerState = null,
            )
            return
        } else if (it is EcomException) {
            when (it) {
                is EcomException.Unauthorized -> TextResource.fromStringRes(R.string.error_unauthorized)
                is EcomException.Forbidden -> TextResource.fromStringRes(R.string.error_forbidden)
                is EcomException.InternalServerError -> TextResource.fromStringRes(R.string.error_internal_server_error)
                else -> TextResource.fromStringRes(R.string.error_unknown)
            }
        } else {
            // unknown error
            TextResource.fromStringRes(R.string.error_unknown)
        }

        // The chosen error text is filled into the poll-failure template, so the banner reads as a
        // poll failure with the specific cause.
        val errorMessage = TextResource.fromStringRes(
            R.string.error_poll_available_devices_template,
            errorText,
        )

        state = state.copy(
            areDevicesAvailable = false,
            bannerState = BannerState.Error(errorMessage),
        )
    }

    /**
     * Safe to call when nothing is polling; a finished job is simply dropped.
     */
    private fun stopPollAvailableDevices() {
        if (pollDevicesJob != null && pollDevicesJob?.isActive == true) {
            pollDevicesJob?.cancel()
        }
        // Cleared every time so that onScreenChanged sees no active job on the card screen and
        // starts a new poll.
        pollDevicesJob = null
    }
}

/** Removes the first element that matches [predicate], if any. */
private fun <T> SnapshotStateList<T>.dropFirstWhere(predicate: (T) -> Boolean) {
    // indexOfFirst gives -1 when nothing matches, so takeIf skips the removal and the list stays
    // unchanged.
    indexOfFirst(predicate).takeIf { it >= 0 }?.let { removeAt(it) }
}
