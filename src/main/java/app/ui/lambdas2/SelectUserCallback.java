/*
 * Adapts four static screen callbacks to a one-argument Kotlin Function1, each bound to the same
 * stored callback; type picks which one runs and how the argument is cast.
 */
package app.ui.lambdas2;

import com.tellevel.rallenor.data.model.User;
import com.tellevel.rallenor.ui.assignrfidcard.selectuser.SelectUserScreenKt;
import com.tellevel.rallenor.ui.poolinglocation.PoolingLocationScreenKt;
import com.tellevel.mobile.auth.login.AgencyDeclarationScreenKt;

import kotlin.jvm.functions.Function1;

public final class SelectUserCallback implements Function1 {

    public final int type;
    public final Function1 callback;

    public SelectUserCallback(int t, Function1 f) {
        this.type = t;
        this.callback = f;
    }

    @Override
    public final Object invoke(Object p0) {
        // Only type 1 expects a User; types 0 and 2 and any value from 3 up expect a String, so an
        // argument of the other kind throws ClassCastException.
        switch (type) {
            case 0:
                return SelectUserScreenKt.emitUserQueryChanged(this.callback, ((String) p0));
            case 1:
                return SelectUserScreenKt.emitUserSelected(this.callback, ((User) p0));
            case 2:
                return PoolingLocationScreenKt.onQueryChange(this.callback, ((String) p0));
            default:
                return AgencyDeclarationScreenKt.organizationUrlChanged(this.callback, ((String) p0));
        }
    }
}
