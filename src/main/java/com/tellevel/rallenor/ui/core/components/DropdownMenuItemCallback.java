/*
 * Function0 that forwards to one fixed dropdown-menu lambda and returns its result.
 */
package com.tellevel.rallenor.ui.core.components;

import kotlin.jvm.functions.Function0;

public final class DropdownMenuItemCallback implements Function0 {
    @Override
    public final Object invoke() {
        return RalleNorDropdownMenuKt$RalleNorDropdownMenu$2$6.invoke$lambda$1();
    }
}
