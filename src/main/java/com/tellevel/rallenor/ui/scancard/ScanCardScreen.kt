/*
 * Draws the card-scanning step and sends the user onward once a card is read. ScanCardScreen
 * passes the network status to the view model, asks it to update the device home and start the
 * scanner, and sends a finished scan to either checkout or card assignment, based on the auth
 * mode. ScanCardScreenContent draws from the view model's state. It shows the first error poster
 * that applies, or else a header, instructions and a scan image.
 */
package com.tellevel.rallenor.ui.scancard

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.tellevel.rallenor.R
import com.tellevel.rallenor.data.model.NetworkStatus
import com.tellevel.rallenor.ui.core.components.ScreenHeader
import com.tellevel.rallenor.ui.core.components.posters.NoAvailableDevicesErrorPoster
import com.tellevel.rallenor.ui.core.components.posters.NoPoolingLocationSelectedPoster
import com.tellevel.rallenor.ui.core.components.posters.OfflineErrorPoster
import com.tellevel.rallenor.ui.core.components.posters.ScannerDisconnectedErrorPoster
import com.tellevel.rallenor.ui.core.models.AuthMode
import com.tellevel.rallenor.ui.core.theme.customType
import com.tellevel.rallenor.ui.core.theme.dimensions
import com.tellevel.rallenor.ui.core.util.collectOneTimeEvents
import com.tellevel.rallenor.ui.navigation.NavGraph
import com.tellevel.rallenor.ui.scancard.models.ScanCardEvent
import com.tellevel.rallenor.ui.scancard.models.ScanCardNavigation
import com.tellevel.rallenor.ui.scancard.models.ScanCardState

@Composable
fun ScanCardScreen(
    authMode: AuthMode,
    networkStatus: NetworkStatus,
    navGraph: NavGraph,
    hasAvailableDevices: Boolean,
    viewModel: ScanCardViewModel = hiltViewModel(),
) {
    // This runs on every recomposition, not only when the status changes, so the view model can
    // receive the same status many times.
    viewModel.onEvent(ScanCardEvent.OnNetworkStatusChange(networkStatus))

    // Keyed on authMode, so this runs on first composition and again whenever the mode changes,
    // always sending UpdateDeviceHome before InitializeScanner.
    LaunchedEffect(authMode) {
        viewModel.onEvent(ScanCardEvent.UpdateDeviceHome)
        viewModel.onEvent(ScanCardEvent.InitializeScanner)
    }

    // Both destinations get the same fullName, badgeNumber and cardId. Only the target screen
    // depends on whether the mode is USER_MODE.
    viewModel.navigation.collectOneTimeEvents(authMode) { nav ->
        when (nav) {
            is ScanCardNavigation.OnScanFinished ->
                if (authMode == AuthMode.USER_MODE) {
                    navGraph.navigateToCheckoutDeviceScreen(
                        nav.fullName, nav.badgeNumber, nav.cardId
                    )
                } else {
                    navGraph.navigateToAssignCardScreen(
                        nav.fullName, nav.badgeNumber, nav.cardId
                    )
                }
        }
    }

    ScanCardScreenContent(
        isUserMode = authMode == AuthMode.USER_MODE,
        viewModel.state,
        hasAvailableDevices = hasAvailableDevices,
    )
}

@Composable
fun ScanCardScreenContent(
    isUserMode: Boolean,
    state: ScanCardState,
    hasAvailableDevices: Boolean,
) {
    // The checks run in order and the first match wins. For example, when offline with the scanner
    // also disconnected, only OfflineErrorPoster shows. The two location checks apply only in user
    // mode. Each branch returns before the Column is drawn.
    when {
        !state.isNetworkConnected -> {
            OfflineErrorPoster()
            return
        }
        !state.isScannerConnected -> {
            ScannerDisconnectedErrorPoster()
            return
        }
        isUserMode && state.poolingLocationName == null -> {
            NoPoolingLocationSelectedPoster()
            return
        }
        isUserMode && !hasAvailableDevices -> {
            // The branch above has already handled a null poolingLocationName, so a name is always
            // present here.
            NoAvailableDevicesErrorPoster(state.poolingLocationName)
            return
        }
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(horizontalAlignment = Alignment.Start) {
            val title = if (isUserMode) {
                stringResource(R.string.scan_to_start)
            } else {
                stringResource(R.string.scan_rfid_card)
            }
            val subTitle = if (isUserMode) {
                stringResource(R.string.using_reader_on_left)
            } else {
                // Outside user mode, the subtitle formats the name and badge number from state
                // into the scan_for string.
                stringResource(R.string.scan_for, state.fullName, state.badgeNumber)
            }
            ScreenHeader(
                title = title,
                subtitle = subTitle,
                poolingLocation = if (isUserMode) {
                    state.poolingLocationName
                } else {
                    null
                },
            )
        }
        // Outside user mode, the subtitle holds the person's details, so the reader instruction
        // moves to this separate line instead.
        if (!isUserMode) {
            Spacer(Modifier.height(MaterialTheme.dimensions.smallSpace))
            Text(
                text = stringResource(R.string.using_reader_on_left),
                style = MaterialTheme.customType.alphaBody,
            )
        }
        Spacer(Modifier.height(MaterialTheme.dimensions.largeSpace))
        Image(
            imageVector = ImageVector.vectorResource(R.drawable.img_scan),
            contentDescription = stringResource(R.string.desc_img_card_carder),
        )
    }
}
