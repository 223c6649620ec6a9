/*
 * Shows the card-assignment step, with a Hilt-provided view model driving it. AssignCardScreen
 * sends the view model the network status and a single assign request. It also routes one-time
 * navigation events to the nav graph and passes state down to AssignCardScreenContent. That
 * composable is stateless: it reads flags from AssignCardState to choose dialogs and a loading
 * overlay, and reports every user action back as an AssignCardEvent through onEvent.
 */
package com.tellevel.rallenor.ui.assignrfidcard.assigncard

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.CircularProgressIndicator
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
import com.tellevel.rallenor.ui.assignrfidcard.assigncard.AssignCardViewModel.Companion.DismissSource
import com.tellevel.rallenor.ui.assignrfidcard.assigncard.models.AssignCardEvent
import com.tellevel.rallenor.ui.assignrfidcard.assigncard.models.AssignCardNavigation
import com.tellevel.rallenor.ui.assignrfidcard.assigncard.models.AssignCardState
import com.tellevel.rallenor.ui.assignrfidcard.dialogs.ReassignCardDialog
import com.tellevel.rallenor.ui.assignrfidcard.dialogs.ReplaceCardDialog
import com.tellevel.rallenor.ui.core.components.ScreenHeader
import com.tellevel.rallenor.ui.core.theme.dimensions
import com.tellevel.rallenor.ui.core.util.collectOneTimeEvents
import com.tellevel.rallenor.ui.navigation.NavGraph

@Composable
fun AssignCardScreen(
    networkStatus: NetworkStatus,
    navGraph: NavGraph,
    viewModel: AssignCardViewModel = hiltViewModel(),
) {
    // This runs on every recomposition, not inside an effect, so the view model gets the current
    // status each time, including repeats of an unchanged value.
    viewModel.onEvent(AssignCardEvent.OnNetworkStatusChange(networkStatus))
    // Keyed on Unit, so the assign request fires once per entry into composition and not on
    // recompositions. Effects run after composition, so on first entry the network status event
    // above reaches the view model first.
    LaunchedEffect(Unit) {
        viewModel.onEvent(AssignCardEvent.OnAssignCard)
    }

    // NAV
    viewModel.navigation.collectOneTimeEvents { navigation ->
        when (navigation) {
            is AssignCardNavigation.OnCardAssignedResult -> {
                // The result fields are passed positionally, so their order must match the
                // parameters of navigateToScanResultScreen.
                navGraph.navigateToScanResultScreen(
                    navigation.success,
                    navigation.fullName,
                    navigation.badgeNumber,
                    navigation.cardId,
                    navigation.messageId,
                )
            }

            // GoBack navigates forward to the assign RFID card screen by name rather than relying
            // on whatever sits on the back stack.
            AssignCardNavigation.GoBack -> {
                navGraph.navigateToAssignRfidCardScreen()
            }
        }
    }

    // UI
    AssignCardScreenContent(
        state = viewModel.state,
        onEvent = viewModel::onEvent,
    )
}

@Composable
fun AssignCardScreenContent(
    state: AssignCardState,
    onEvent: (AssignCardEvent) -> Unit,
) {
    // Dialogs
    if (state.showReplaceCardDialog) {
        // The if/else if means only one dialog can show; if both flags are true, the replace
        // dialog wins. Each dismissal tags its DismissSource so the view model can tell which
        // dialog closed.
        ReplaceCardDialog(
            onDismissRequest = {
                onEvent(AssignCardEvent.OnDismissDialog(DismissSource.REPLACE_CARD))
            },
            onReplaceConfirmed = {
                onEvent(AssignCardEvent.OnReplaceCardConfirmed)
            },
        )
    } else if (state.showReassignCardDialog) {
        ReassignCardDialog(
            onDismissRequest = {
                onEvent(AssignCardEvent.OnDismissDialog(DismissSource.REASSIGN_CARD))
            },
            onReassignConfirmed = {
                onEvent(AssignCardEvent.OnReassignCardConfirmed)
            },
        )
    }

    // Screen Content
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            ScreenHeader(
                title = stringResource(R.string.assigning),
                subtitle = stringResource(R.string.scan_for, state.fullName, state.badgeNumber),
            )
        }

        Spacer(
            Modifier.height(
                MaterialTheme.dimensions.largeSpace
            )
        )

        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.img_scan),
            contentDescription = stringResource(R.string.desc_img_card_carder)
        )
    }

    // Emitted after the Column, so the overlay draws on top of the screen content.
    if (state.showProgressIndicator) {
        // Remembered so the same interaction source survives recompositions while the overlay
        // stays shown.
        val interactionSource = remember { MutableInteractionSource() }
        // A full-size clickable with no indication and an empty handler absorbs taps without a
        // ripple, blocking the content underneath while loading.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                ) { }, // Disable clicks
            contentAlignment = Alignment.Center
        ) {
            // Centered in the overlay by the Box's contentAlignment.
            CircularProgressIndicator()
        }
    }
}
