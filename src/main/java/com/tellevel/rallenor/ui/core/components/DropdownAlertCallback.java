/*
 * Single Function0 that dispatches on id: 0 runs an alert-dialog lambda, casting target to
 * Function0, and any other id runs a dropdown-menu lambda, casting target to MutableState.
 */
package com.tellevel.rallenor.ui.core.components;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class DropdownAlertCallback implements Function0 {
    public final int id;
    public final Object target;

    public DropdownAlertCallback(Object target, int i) {
        this.id = i;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return AppAlertDialogKt$AppAlertDialog$1$1.invoke$lambda$3$lambda$0((Function0) this.target);
            default:
                return RalleNorDropdownMenuKt$RalleNorDropdownMenu$2.invoke$lambda$3$lambda$2((MutableState) this.target);
        }
    }
}
