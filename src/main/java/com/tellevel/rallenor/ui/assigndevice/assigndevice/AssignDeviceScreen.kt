/*
 * Runs the device-assignment screen. On first composition it asks the view model to assign a
 * device, using the current network status and the full name, badge number and card id held in the
 * view model's state. It then renders that state. Navigation events from the view model are turned
 * into a call that opens the checkout result screen, with the auth mode passed as a user-mode
 * flag. While connected, the screen shows a header and, during loading, a spinner; when offline it
 * shows only an offline poster.
 */
package com.tellevel.rallenor.ui.assigndevice.assigndevice

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.tellevel.rallenor.R
import com.tellevel.rallenor.data.model.NetworkStatus
import com.tellevel.rallenor.ui.assigndevice.assigndevice.models.AssignDeviceEvent
import com.tellevel.rallenor.ui.assigndevice.assigndevice.models.AssignDeviceNavigation
import com.tellevel.rallenor.ui.assigndevice.assigndevice.models.AssignDeviceState
import com.tellevel.rallenor.ui.core.components.ScreenHeader
import com.tellevel.rallenor.ui.core.components.posters.OfflineErrorPoster
import com.tellevel.rallenor.ui.core.models.AuthMode
import com.tellevel.rallenor.ui.core.util.collectOneTimeEvents
import com.tellevel.rallenor.ui.navigation.NavGraph

@Composable
fun AssignDeviceScreen(
    authMode: AuthMode,
    networkStatus: NetworkStatus,
    navGraph: NavGraph,
    viewModel: AssignDeviceViewModel = hiltViewModel()
) {
    // Keyed on Unit, this effect runs once each time the screen enters composition, so
    // recomposition does not resend the assignment request. The request uses the networkStatus
    // value from that first composition.
    LaunchedEffect(Unit) {
        viewModel.onEvent(
            AssignDeviceEvent.OnAssignDevice(
                networkState = networkStatus,
                fullName = viewModel.state.fullName,
                badgeNumber = viewModel.state.badgeNumber,
                cardId = viewModel.state.cardId
            )
        )
    }
    collectOneTimeEvents(viewModel.navigation) {
        navigateToDeviceAssignResult(
            navGraph = navGraph,
            authMode = authMode,
            navigation = it
        )
    }
    // This call sits outside any effect, so it runs on every recomposition. That lets the view
    // model see each new networkStatus, not only the first one.
    viewModel.onEvent(AssignDeviceEvent.OnNetworkStatusChange(networkStatus))
    CheckoutDeviceScreenContent(
        isUserMode = authMode == AuthMode.USER_MODE,
        state = viewModel.state
    )
}

private fun navigateToDeviceAssignResult(
    navGraph: NavGraph,
    authMode: AuthMode,
    navigation: AssignDeviceNavigation
) {
    // The when has a single branch. A null dock name or bay number reaches the result screen as an
    // empty string through orEmpty, so a missing bay number becomes "".
    when (navigation) {
        is AssignDeviceNavigation.GoToDeviceAssignResultScreen -> navGraph.navigateToCheckoutDeviceResultScreen(
            navigation.success,
            navigation.fullName,
            navigation.badgeNumber,
            navigation.cardId,
            navigation.deviceSerial,
            navigation.messageId,
            authMode == AuthMode.USER_MODE,
            navigation.dockName.orEmpty(),
            navigation.bayNumber.orEmpty()
        )
    }
}

@Composable
fun CheckoutDeviceScreenContent(isUserMode: Boolean, state: AssignDeviceState) {
    // When offline, the poster replaces the whole content, spinner included.
    if (state.isNetworkConnected) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ScreenHeader(
                    title = stringResource(id = R.string.selecting_device),
                    subtitle = if (isUserMode) {
                        null
                    } else {
                        stringResource(
                            id = R.string.scan_for,
                            state.fullName,
                            state.badgeNumber
                        )
                    },
                    poolingLocation = if (isUserMode) state.poolingLocationName else null
                )
            }
        }
        if (state.showProgressIndicator) {
            // Swallows clicks so the content underneath can't be used while loading.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { }
                    ),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        }
    } else {
        OfflineErrorPoster()
    }
}
