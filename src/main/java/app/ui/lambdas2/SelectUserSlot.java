/*
 * Packages the state, selection callback and flags of a select-user composable into a Kotlin
 * Function2 that takes a Composer and an Integer, and hands all five values to one of two static
 * recompose functions chosen by type.
 */
package app.ui.lambdas2;

import androidx.compose.runtime.Composer;

import com.tellevel.rallenor.ui.assignrfidcard.selectuser.SelectUserScreenKt;
import com.tellevel.rallenor.ui.assignrfidcard.selectuser.models.SelectUserState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SelectUserSlot implements Function2 {

    public final int type;
    public final SelectUserState state;
    public final Function1 onSelect;
    /**
     * Forwarded unchanged to whichever recompose function runs; both branches receive the same
     * three captured values.
     */
    public final int flags;

    public SelectUserSlot(SelectUserState s, Function1 f, int i, int t) {
        this.type = t;
        this.state = s;
        this.onSelect = f;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object composer, Object i) {
        switch (type) {
            case 0: {
                return SelectUserScreenKt.recomposeSelectUserContent(
                        this.state,
                        this.onSelect,
                        this.flags,
                        (Composer) composer,
                        ((Integer) i)
                );
            }
            // Any type other than 0 selects the from-state variant.
            default: {
                return SelectUserScreenKt.recomposeSelectUserContentFromState(
                        this.state,
                        this.onSelect,
                        this.flags,
                        (Composer) composer,
                        ((Integer) i)
                );
            }
        }
    }
}
