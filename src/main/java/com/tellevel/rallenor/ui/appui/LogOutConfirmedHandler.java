/*
 * Single-argument callback that casts its argument to SuperProperties.Editor, passes it to the
 * static removeAgency helper and returns that helper's result.
 */
package com.tellevel.rallenor.ui.appui;

import com.tellevel.mobile.logging.SuperProperties;

import kotlin.jvm.functions.Function1;

public final class LogOutConfirmedHandler implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return AppViewModel$onLogOutConfirmed$1.removeAgency((SuperProperties.Editor) obj);
    }
}
