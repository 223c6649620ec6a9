/*
 * Renders the user-picking step of RFID card assignment and links it to its view model through
 * events and one-time navigation. When the screen first enters composition it asks the view model
 * for the active user list, and on every recomposition it passes on the current network status.
 * The stateless content shows an offline poster when disconnected; otherwise it shows a searchable
 * dropdown whose typing and picks go back as events. A GoToScanCard navigation event opens the
 * admin scan-card screen with the user's full name and badge number.
 */
package com.tellevel.rallenor.ui.assignrfidcard.selectuser

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.tellevel.rallenor.R
import com.tellevel.rallenor.data.model.toDisplayString
import com.tellevel.rallenor.data.model.NetworkStatus
import com.tellevel.rallenor.ui.assignrfidcard.selectuser.models.SelectUserEvent
import com.tellevel.rallenor.ui.assignrfidcard.selectuser.models.SelectUserNavigation
import com.tellevel.rallenor.ui.assignrfidcard.selectuser.models.SelectUserState
import com.tellevel.rallenor.ui.core.components.RalleNorDropdownMenu
import com.tellevel.rallenor.ui.core.components.posters.OfflineErrorPoster
import com.tellevel.rallenor.ui.core.theme.dimensions
import com.tellevel.rallenor.ui.core.util.collectOneTimeEvents
import com.tellevel.rallenor.ui.navigation.NavGraph

@Composable
fun SelectUserScreen(
    networkStatus: NetworkStatus,
    navGraph: NavGraph,
    viewModel: SelectUserViewModel = hiltViewModel<SelectUserViewModel>(),
) {
    // Keyed on Unit, so the fetch runs once while the screen stays in composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.onEvent(SelectUserEvent.OnFetchActiveUserList())
    }

    viewModel.navigation.collectOneTimeEvents { navigation -> handleNavigation(navGraph, navigation) }
    // Called outside an effect, so it runs on every recomposition and the view model sees each new
    // networkStatus value.
    viewModel.onEvent(SelectUserEvent.OnNetworkStatusChange(networkStatus))
    val state = viewModel.state

    SelectUserScreenContent(state, viewModel::onEvent)
}

private fun handleNavigation(
    navGraph: NavGraph,
    navigation: SelectUserNavigation,
) {
    when (navigation) {
        is SelectUserNavigation.GoToScanCard -> {
            navGraph.navigateToScanCardScreenAdmin(
                navigation.fullName,
                navigation.badgeNumber
            )
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SelectUserScreenContent(
    state: SelectUserState,
    onEvent: (SelectUserEvent) -> Unit,
) {
    // Returning early means the dropdown is not composed at all while offline, so no events can
    // come from it then.
    if (!state.isNetworkConnected) {
        OfflineErrorPoster()
        return
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AnimatedVisibility(visible = !WindowInsets.isImeVisible) {
        }
        // The imePadding modifier keeps the dropdown clear of the on-screen keyboard while the
        // user types a query.
        RalleNorDropdownMenu(
            modifier = Modifier
                .width(MaterialTheme.dimensions.dropdownWidth)
                .imePadding(),
            selectedValue = state.dropdownValue,
            title = stringResource(R.string.label_user_name_dropdown),
            placeholderText = stringResource(R.string.placeholder_user_name_dropdown),
            items = state.userList,
            itemText = { it.toDisplayString() },
            onQueryChange = { onEvent(SelectUserEvent.OnUserQueryChanged(query = it)) },
            onSelection = { onEvent(SelectUserEvent.OnUserSelected(user = it)) }
        )
    }
}
