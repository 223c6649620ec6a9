package com.tellevel.rallenor.ui.appui.dialogs

import androidx.compose.runtime.Immutable

/** Sealed interface for the various dialogs this screen can display */
@Immutable
sealed interface AppUiDialog {
    /**
     * Each dialog is a stateless singleton, so instances compare equal by variant alone.
     */
    data object LogIn : AppUiDialog
    data object LogOut : AppUiDialog
    data object Reauthorize : AppUiDialog
    data object CloseApp : AppUiDialog
    data object ExitSettings : AppUiDialog
}
