/*
 * No-argument callback holding no state of its own; it returns whatever the static
 * fetchUserListErrorMessage helper produces.
 */
package com.tellevel.rallenor.ui.assignrfidcard.selectuser;

import kotlin.jvm.functions.Function0;

public final class FetchActiveUserSupplier implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return SelectUserViewModel$fetchActiveUserList$2.fetchUserListErrorMessage();
    }
}
