/*
 * Shows the result of an RFID card scan and routes the user onward from it. ScanResultScreen gets
 * a Hilt view model and collects its one-time navigation events, mapping each one to a NavGraph
 * call. It also passes the current network status to the view model, logs a localized error
 * message, and gives the view model's state and event handler to ScanResultScreenContent.
 * ScanResultScreenContent holds no state of its own. It draws a header, a success or failure image
 * and two buttons, all driven by state.success, and sends user actions back as ScanResultEvent
 * values, which the view model turns into navigation.
 */
package com.tellevel.rallenor.ui.assignrfidcard.scancardresult

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.tellevel.rallenor.R
import com.tellevel.rallenor.data.model.NetworkStatus
import com.tellevel.rallenor.ui.assignrfidcard.scancardresult.models.ScanResultEvent
import com.tellevel.rallenor.ui.assignrfidcard.scancardresult.models.ScanResultNavigation
import com.tellevel.rallenor.ui.assignrfidcard.scancardresult.models.ScanResultState
import com.tellevel.rallenor.ui.core.components.ScreenHeader
import com.tellevel.rallenor.ui.core.components.buttons.BlueButton
import com.tellevel.rallenor.ui.core.components.buttons.GreyButton
import com.tellevel.rallenor.ui.core.components.posters.OfflineErrorPoster
import com.tellevel.rallenor.ui.core.theme.dimensions
import com.tellevel.rallenor.ui.core.util.collectOneTimeEvents
import com.tellevel.rallenor.ui.navigation.NavGraph

@Composable
fun ScanResultScreen(
    networkStatus: NetworkStatus,
    navGraph: NavGraph,
    model: ScanResultViewModel = hiltViewModel(),
) {
    model.navigation.collectOneTimeEvents { navAction: ScanResultNavigation ->
        when(navAction) {
            ScanResultNavigation.GoToSelectUserScreen -> {
                navGraph.navigateToAssignRfidCardScreen()
            }

            is ScanResultNavigation.Retry -> {
                // Popping first removes this result screen from the back stack, so the
                // card-assignment screen reopens with the same name, badge number and card id and
                // does not sit on top of a stale result screen.
                navGraph.popBackStack()
                navGraph.navigateToAssignCardScreen(navAction.fullName, navAction.badgeNumber, navAction.cardId)
            }

            is ScanResultNavigation.GoToCheckoutDeviceScreen -> {
                // This branch reads the name, badge number and card id from the view model's
                // current state, not from navAction.
                navGraph.navigateToCheckoutDeviceScreen(
                    model.state.fullName,
                    model.state.badgeNumber,
                    model.state.cardId
                )
            }
        }
    }

    // This call is not wrapped in an effect, so it runs on every recomposition of ScanResultScreen
    // and each time sends the latest networkStatus.
    model.onEvent(ScanResultEvent.OnNetworkStatusChange(networkStatus))

    // An errorId of 0 means there is no error string to show. stringResource is composable, so the
    // message is resolved here during composition. The LaunchedEffect keyed on the message then
    // logs each distinct message once, not on every recomposition.
    if (model.state.success.not() && model.state.errorId != 0) {
        val errorMessage = stringResource(model.state.errorId)
        LaunchedEffect(errorMessage) {
            model.onEvent(ScanResultEvent.OnLogErrorMessage(errorMessage))
        }
    }

    ScanResultScreenContent(state = model.state, onEvent = model::onEvent)
}

@Composable
fun ScanResultScreenContent(
    state: ScanResultState,
    onEvent: (ScanResultEvent) -> Unit,
) {
    // When there is no connection, only the offline poster is drawn, and the early return skips
    // the whole result layout.
    if(state.isNetworkConnected.not()) {
        OfflineErrorPoster()
        return
    }
    // Define the main container column
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Header Content
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ScreenHeader(
                title = stringResource(state.title),
                subtitle = when(state.messageParam.isNotEmpty()) {
                    true -> stringResource(state.message, state.messageParam)
                    false -> stringResource(state.message)
                }
            )
        }

        // Center Content
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The same success flag selects both the icon and its matching content description.
            Image(
                imageVector = ImageVector.vectorResource(if(state.success) R.drawable.ic_success else R.drawable.ic_failure),
                contentDescription = when(state.success) {
                    true -> stringResource(R.string.success_content)
                    false -> stringResource(R.string.failure_content)
                }
            )
        }

        // Footer Content
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = MaterialTheme.dimensions.largeSpace),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // This button sends OnGoToSelectUserScreen in both outcomes; only its label
                // changes. Remembering the lambda against onEvent keeps it the same instance
                // across recompositions.
                GreyButton(
                    modifier = Modifier.size(
                        MaterialTheme.dimensions.buttonWidth,
                        MaterialTheme.dimensions.buttonHeight
                    ),
                    text = stringResource(when(state.success) {
                        true -> R.string.assign_another_card
                        false -> R.string.start_over
                    }),
                    onClick = remember(onEvent) { { onEvent(ScanResultEvent.OnGoToSelectUserScreen) } }
                )

                Spacer(Modifier.width(MaterialTheme.dimensions.space))

                BlueButton(
                    modifier = Modifier.size(
                        MaterialTheme.dimensions.buttonWidth,
                        MaterialTheme.dimensions.buttonHeight
                    ),
                    text = stringResource(when(state.success) {
                        true -> R.string.check_out_device
                        false -> R.string.retry
                    }),
                    onClick = remember(state, onEvent) { {
                        when(state.success) {
                            true -> onEvent(ScanResultEvent.OnGoToCheckoutDeviceScreen(state.fullName, state.badgeNumber, state.cardId))
                            false -> onEvent(ScanResultEvent.Retry(state.fullName, state.badgeNumber, state.cardId))
                        }
                    } }
                )
            }
        }
    }
}
