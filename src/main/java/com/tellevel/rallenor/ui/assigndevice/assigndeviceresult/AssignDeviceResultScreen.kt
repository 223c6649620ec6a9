package com.tellevel.rallenor.ui.assigndevice.assigndeviceresult

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.tellevel.rallenor.data.model.NetworkStatus
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.components.AssignDeviceResultFailureContent
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.components.AssignDeviceResultSuccessContent
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.models.AssignDeviceResultEvent
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.models.AssignDeviceResultNavigation
import com.tellevel.rallenor.ui.core.models.AuthMode
import com.tellevel.rallenor.ui.core.util.collectOneTimeEvents
import com.tellevel.rallenor.ui.navigation.NavGraph

/**
 * The Assign Device Result Screen.
 * Displays the success or failure screen based off the [AssignDeviceResultState] provided
 */
@Composable
fun AssignDeviceResultScreen(
    authMode: AuthMode,
    networkStatus: NetworkStatus,
    navGraph: NavGraph,
    viewModel: AssignDeviceResultViewModel = hiltViewModel()
) {
    // Sent on every recomposition, so the view model always holds the latest network status.
    viewModel.onEvent(AssignDeviceResultEvent.OnNetworkStatusChange(networkStatus))
    // Runs once on first composition
    LaunchedEffect(Unit) {
        // Timer and scanner run only in USER_MODE, the same mode passed on as isKioskMode.
        if (authMode == AuthMode.USER_MODE) {
            // Start the timer
            viewModel.onEvent(AssignDeviceResultEvent.StartTimer)
            // Initialize the scanner only after a successful assignment
            if (viewModel.state.success && viewModel.state.errorId == 0) {
                viewModel.onEvent(AssignDeviceResultEvent.InitializeScanner)
            }
        }
    }
    // Collect navigation events
    viewModel.navigation.collectOneTimeEvents { nav -> handleNavigation(navGraph, nav) }

    // Success content is shown only when success is set; the failure branch may have errorId 0,
    // and stringResource needs a nonzero errorId.
    if (viewModel.state.success) {
        AssignDeviceResultSuccessContent(
            isInExitMode = authMode == AuthMode.USER_MODE,
            state = viewModel.state,
            onEvent = viewModel::onEvent
        )
    } else {
        // Resolves the error text here because stringResource needs composition; it is logged
        // once per message, not on each recomposition.
        if (viewModel.state.errorId != 0) {
            val errorMessage = stringResource(viewModel.state.errorId)
            LaunchedEffect(errorMessage) {
                viewModel.onEvent(AssignDeviceResultEvent.OnLogErrorMessage(errorMessage))
            }
        }
        AssignDeviceResultFailureContent(
            showPoolingLocation = authMode == AuthMode.USER_MODE,
            state = viewModel.state,
            onEvent = viewModel::onEvent
        )
    }
}

/**
 * Maps each one-time navigation event from the view model to a NavGraph route.
 */
private fun handleNavigation(
    navGraph: NavGraph,
    navigation: AssignDeviceResultNavigation
) {
    when (navigation) {
        is AssignDeviceResultNavigation.OnAssignDevice -> {
            // Pops the back stack before opening checkout for the assigned user.
            navGraph.popBackStack()
            navGraph.navigateToCheckoutDeviceScreen
                .invoke(
                    navigation.fullName,
                    navigation.badgeNumber,
                    navigation.cardId
                )
        }
        AssignDeviceResultNavigation.GoToSelectUserScreen -> navGraph.navigateToAssignRfidCardScreen()
        AssignDeviceResultNavigation.StartOver -> navGraph.navigateToScanCardScreenUser()
    }
}
