/*
 * Lists, as one closed type, each input the app-level UI can report: clicks, dialog confirmations,
 * drawer selections, route changes, auth-flow results and navigation acknowledgements, so a when
 * over it can be exhaustive.
 */
package com.tellevel.rallenor.ui.appui.models

import android.os.Bundle

import androidx.compose.runtime.Immutable

import com.tellevel.rallenor.ui.core.components.nav_drawer.NavDrawerItem

@Immutable
sealed interface AppUiEvent {

    data object OnLogInConfirmed : AppUiEvent

    data object OnExitSettingsButtonClick : AppUiEvent

    data object OnExitSettingsConfirmed : AppUiEvent

    data object OnDrawerButtonClick : AppUiEvent

    data class OnNavDrawerItemSelected(val item: NavDrawerItem) : AppUiEvent

    data object OnLogOutButtonClick : AppUiEvent

    data class OnLogOutConfirmed(val reAuth: Boolean) : AppUiEvent

    data class OnReauthorizeConfirmed(val reAuth: Boolean) : AppUiEvent

    data class OnScreenChanged(val route: String) : AppUiEvent

    data class OnAuthFlowCompleted(val resultCode: Int, val data: Bundle?) : AppUiEvent

    data object OnDialogDismissed : AppUiEvent

    data object OnBackPressed : AppUiEvent

    data object OnCloseAppConfirmed : AppUiEvent

    /**
     * Carries an id of the same String form as AppUiNavigation.id, so a handled navigation command
     * can be matched by it.
     */
    data class OnNavigationHandled(val navEventId: String) : AppUiEvent
}
