/*
 * Hosts the app's root screen around an AppViewModel. It links the view model to navigation, the
 * sign-in activity, the dialogs and the drawer layout. Data moves one way: user actions and
 * platform callbacks become AppUiEvent objects sent to model.onEvent. The composable redraws from
 * model.state and model.navEventQueue. It handles one queued navigation event per composition: it
 * acts on the head of the queue and then acknowledges it by id so the model can drop it.
 * NavController destination changes are reported back as OnScreenChanged events.
 */
package com.tellevel.rallenor.ui.appui

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.tellevel.rallenor.data.model.NetworkStatus
import com.tellevel.rallenor.ui.appui.dialogs.AppUiDialog
import com.tellevel.rallenor.ui.appui.dialogs.CloseAppDialog
import com.tellevel.rallenor.ui.appui.dialogs.ExitSettingsDialog
import com.tellevel.rallenor.ui.appui.dialogs.LogInDialog
import com.tellevel.rallenor.ui.appui.dialogs.LogOutDialog
import com.tellevel.rallenor.ui.appui.dialogs.ReauthorizeDialog
import com.tellevel.rallenor.ui.appui.models.AppUiEvent
import com.tellevel.rallenor.ui.appui.models.AppUiNavigation
import com.tellevel.rallenor.ui.core.components.UiContainer
import com.tellevel.rallenor.ui.core.components.nav_drawer.NavDrawer
import com.tellevel.rallenor.ui.core.components.nav_drawer.NavDrawerItem
import com.tellevel.rallenor.ui.core.models.AuthMode
import com.tellevel.rallenor.ui.navigation.RalleNorHost
import com.tellevel.rallenor.ui.navigation.NavGraph

@Composable
fun AppUi(
    networkState: NetworkStatus,
    model : AppViewModel = hiltViewModel()
){
    val navController = rememberNavController()
    // The listener is remembered and keyed on model so that the same instance goes to both add and
    // remove. A fresh lambda on each recomposition would not match the one that was registered.
    val onDestinationChangedListener = remember(model) {
        NavController.OnDestinationChangedListener { _, destination, _ ->
            val routeName = destination.route ?: ""
            model.onEvent(AppUiEvent.OnScreenChanged(routeName))
        }
    }
    // The listener is registered on entering composition and removed on disposal or when either
    // key changes, so the controller does not keep a listener pointing at an old model.
    DisposableEffect(navController, onDestinationChangedListener) {
        navController.addOnDestinationChangedListener(onDestinationChangedListener)
        onDispose {
            navController.removeOnDestinationChangedListener(onDestinationChangedListener)
        }
    }
    // Keyed on navController, so NavGraph is rebuilt only if the controller instance changes.
    val navGraph = remember(navController){
        NavGraph(navController)
    }
    // The result code and the extras of the returned intent go to the model. The extras are null
    // when the activity returns no data intent.
    val authActivityLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = {
            model.onEvent(
                AppUiEvent.OnAuthFlowCompleted(
                    it.resultCode,
                    it.data?.extras
                )
            )
        }
    )
    // The hosting context must be an Activity, because the CloseApp event calls finish on it; the
    // cast fails otherwise.
    val currentActivity = (LocalContext.current as Activity)
    // With Unit as its key, this effect launches the sign-in activity with chooseAgency set to
    // true only once per entry into composition, not on every recomposition.
    LaunchedEffect(Unit) {
        authActivityLauncher.launch(model.getAuthIntent(true))
    }
    // Handle the oldest queued navigation event, then report it as handled
    val navEvent = model.navEventQueue.firstOrNull()
    // Each branch turns one navigation event into an action. A null value means the queue is
    // empty, so nothing happens.
    when(navEvent){
        is AppUiNavigation.LaunchAuthActivityForResult -> {
            authActivityLauncher.launch(
                model.getAuthIntent(navEvent.chooseAgency)
            )
        }
        AppUiNavigation.GoToSetPoolingLocation -> {
            navGraph.navigateToSetPoolingLocationScreen()
        }
        AppUiNavigation.GoToAssignRfidCard -> {
            navGraph.navigateToAssignRfidCardScreen()
        }
        AppUiNavigation.CloseApp -> {
            currentActivity.finish()
        }
        AppUiNavigation.GoToAssignDevice -> {
            navGraph.navigateToScanCardScreenUser()
        }
        null -> Unit
    }
    if(navEvent != null){
        // The event is acknowledged by its id after its action has run. Any later entries are
        // handled on following compositions, one at a time.
        model.onEvent(AppUiEvent.OnNavigationHandled(navEvent.id))
    }
    BackHandler(false) {
        model.onEvent(AppUiEvent.OnBackPressed)
    }
    when(model.state.dialog) {
        null -> Unit
        AppUiDialog.Reauthorize -> {
            ReauthorizeDialog(
                {

                }, {
                    // Dismissal is sent before the confirmation, so the model closes the dialog
                    // first and then handles reauthorization with true.
                    model.onEvent(AppUiEvent.OnDialogDismissed)
                    model.onEvent(AppUiEvent.OnReauthorizeConfirmed(true))
                }
            )
        }
        is AppUiDialog.CloseApp -> {
            CloseAppDialog(
                {
                    model.onEvent(AppUiEvent.OnDialogDismissed)
                }, {
                    model.onEvent(AppUiEvent.OnCloseAppConfirmed)
                }
            )
        }
        is AppUiDialog.ExitSettings -> {
            ExitSettingsDialog(
                {
                    model.onEvent(AppUiEvent.OnDialogDismissed)
                },
                {
                    model.onEvent(AppUiEvent.OnExitSettingsConfirmed)
                }
            )
        }
        is AppUiDialog.LogIn -> {
            LogInDialog(
                {
                    model.onEvent(AppUiEvent.OnDialogDismissed)
                },
                {
                    model.onEvent(AppUiEvent.OnLogInConfirmed)
                }
            )
        }
        is AppUiDialog.LogOut -> {
            LogOutDialog(
                {
                    model.onEvent(AppUiEvent.OnDialogDismissed)
                },
                {
                    // Confirming logout sends OnLogOutConfirmed with false. Reauthorize
                    // confirmation sends true.
                    model.onEvent(AppUiEvent.OnLogOutConfirmed(false))
                }
            )
        }
    }
    // The drawer is built every time but is shown only when authMode is ADMIN_MODE. The network
    // status given to AppUi is passed to the nav host unchanged.
    UiContainer(
        state = model.state.bannerState,
        navDrawer = {
            NavDrawer(
                items = listOf(NavDrawerItem.AssignRfidCard, NavDrawerItem.SetPoolingLocation),
                selectedItem = model.state.selectedNavDrawerItem,
                onDrawerButtonClick = {
                    model.onEvent(AppUiEvent.OnDrawerButtonClick)
                },
                onItemSelected = {
                    model.onEvent(AppUiEvent.OnNavDrawerItemSelected(it))
                },
                onExitSettingsButtonClick = {
                    model.onEvent(AppUiEvent.OnExitSettingsButtonClick)
                },
                onLogOutButtonClick = {
                    model.onEvent(AppUiEvent.OnLogOutButtonClick)
                },
                visible = model.state.authMode == AuthMode.ADMIN_MODE
            )
        },
        navHost = {
            RalleNorHost(
                authMode = model.state.authMode,
                networkState = networkState,
                navController = navController,
                navGraph = navGraph,
                areDevicesAvailable = model.state.areDevicesAvailable
            )
        }
    )
}
