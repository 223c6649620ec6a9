/*
 * Shows a screen where the user searches for a device home in a dropdown and assigns it as the
 * pooling location. A view model holds the state and handles the events. PoolingLocationScreen
 * passes the incoming network status to the model, then hands the model's state and its onEvent
 * handler to PoolingLocationContent. The content only reads that state and reports each user
 * action back as a PoolingLocationEvent. When offline, only an error poster is drawn; otherwise a
 * header, the dropdown and an assign button are stacked from the top.
 */
package com.tellevel.rallenor.ui.poolinglocation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.tellevel.rallenor.R
import com.tellevel.rallenor.data.model.NetworkStatus
import com.tellevel.rallenor.ui.core.components.RalleNorDropdownMenu
import com.tellevel.rallenor.ui.core.components.ScreenHeader
import com.tellevel.rallenor.ui.core.components.buttons.BlueButton
import com.tellevel.rallenor.ui.core.components.posters.OfflineErrorPoster
import com.tellevel.rallenor.ui.core.components.toasts.Toast
import com.tellevel.rallenor.ui.core.theme.dimensions
import com.tellevel.rallenor.ui.poolinglocation.models.PoolingLocationEvent
import com.tellevel.rallenor.ui.poolinglocation.models.PoolingLocationState

@Composable
fun PoolingLocationScreen(
    networkState: NetworkStatus,
    model: PoolingLocationViewModel = hiltViewModel()
) {
    // This call runs on every composition of this function, including the first, so the model gets
    // the current network status each time the screen recomposes; isNetworkConnected in the
    // content comes from the state it produces.
    model.onEvent(PoolingLocationEvent.OnNetworkStatusChange(networkState))
    PoolingLocationContent(
        state = model.state,
        onEvent = model::onEvent
    )
}

/**
 * The opt-in is needed for reading WindowInsets.isImeVisible below.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun PoolingLocationContent(
    state: PoolingLocationState,
    onEvent: (PoolingLocationEvent) -> Unit,
) {
    if (!state.isNetworkConnected) {
        OfflineErrorPoster()
    } else {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            val isKeyboardVisible = WindowInsets.isImeVisible
            val controller = LocalSoftwareKeyboardController.current
            // The header is hidden while the soft keyboard is open, which frees vertical space for
            // the dropdown and button; the toast lives inside the header, so it is hidden too.
            AnimatedVisibility(visible = !isKeyboardVisible) {
                Column(
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top
                ) {
                    ScreenHeader(
                        title = stringResource(R.string.title_set_pooling_location_screen),
                        subtitle = stringResource(R.string.subtitle_set_pooling_location_screen)
                    ) { Toast(state.toast) { onEvent(PoolingLocationEvent.OnCloseToast) } }
                    Spacer(
                        modifier = Modifier.height(MaterialTheme.dimensions.dropdownMargin)
                    )
                }
            }
            // The field shows the selected home's name when there is one, and otherwise the typed
            // query. Picking an item hides the keyboard before sending OnHomeSelected.
            RalleNorDropdownMenu(
                modifier = Modifier.width(MaterialTheme.dimensions.fullWidth),
                selectedValue = state.selectedDeviceHome?.name ?: state.deviceHomeQuery,
                title = stringResource(R.string.label_pooling_location_dropdown),
                placeholderText = stringResource(R.string.placeholder_pooling_location_dropdown),
                items = state.deviceHomeList,
                itemText = { it.name },
                onQueryChange = { query -> onEvent(PoolingLocationEvent.OnQueryChange(query)) },
                onSelection = { home ->
                    controller?.hide()
                    onEvent(PoolingLocationEvent.OnHomeSelected(home))
                }
            )
            // With the keyboard open, the weighted spacer takes all the leftover height, pushing
            // the button to the bottom, where imePadding lifts it above the keyboard. Otherwise a
            // fixed margin keeps the button just under the dropdown.
            if (isKeyboardVisible) {
                Spacer(modifier = Modifier.weight(1f))
            } else {
                Spacer(modifier = Modifier.height(MaterialTheme.dimensions.dropdownMargin))
            }
            // The button is enabled only once a home is selected, so typed text alone cannot
            // trigger OnAssignHome; a click hides the keyboard first.
            BlueButton(
                modifier = Modifier
                    .width(MaterialTheme.dimensions.fullWidth)
                    .imePadding(),
                text = stringResource(R.string.btn_assign_pooling_location),
                enabled = state.selectedDeviceHome != null,
                onClick = {
                    controller?.hide()
                    onEvent(PoolingLocationEvent.OnAssignHome)
                }
            )
        }
    }
}
