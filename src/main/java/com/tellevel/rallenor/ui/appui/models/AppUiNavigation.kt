/*
 * Names the destinations and actions the app UI can be sent to, each carrying a String id.
 */
package com.tellevel.rallenor.ui.appui.models

import androidx.compose.runtime.Immutable

import java.util.UUID

@Immutable
sealed class AppUiNavigation {

    data object GoToAssignDevice : AppUiNavigation()

    data object GoToAssignRfidCard : AppUiNavigation()

    data object GoToSetPoolingLocation : AppUiNavigation()

    data class LaunchAuthActivityForResult(val chooseAgency: Boolean) : AppUiNavigation()

    data object CloseApp : AppUiNavigation()

    /**
     * Set at construction: each LaunchAuthActivityForResult gets a fresh UUID, each data object
     * keeps one id, and equals ignores it.
     */
    val id: String = UUID.randomUUID().toString()
}
