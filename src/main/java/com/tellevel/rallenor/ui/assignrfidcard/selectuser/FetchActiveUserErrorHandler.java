/*
 * Casts the callback argument to Throwable and hands it to the static logFetchUserListError
 * helper, returning that helper's result unchanged.
 */
package com.tellevel.rallenor.ui.assignrfidcard.selectuser;

import kotlin.jvm.functions.Function1;

public final class FetchActiveUserErrorHandler implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return SelectUserViewModel$fetchActiveUserList$2.logFetchUserListError((Throwable) obj);
    }
}
