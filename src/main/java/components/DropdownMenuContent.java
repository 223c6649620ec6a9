/*
 * Captures the nine arguments of a dropdown menu composable and, when invoked as a Kotlin
 * Function2 with a Composer and an Integer, passes them all unchanged to the menu's recompose
 * function. It has no type field, so it always calls that single function.
 */
package components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.tellevel.rallenor.ui.core.components.RalleNorDropdownMenuKt;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DropdownMenuContent implements Function2 {

    public final Modifier modifier;
    public final String label;
    public final String selectedItem;
    public final String hint;
    public final List items;
    public final Function1 onItemSelected;
    public final Function1 onDismiss;
    public final int changed;
    public final int changedDefaults;

    /**
     * The parameters This and that become changed and changedDefaults respectively; the two
     * Function1 arguments are stored in order as onItemSelected then onDismiss, so callers must
     * keep that order.
     */
    public DropdownMenuContent(
            Modifier mod,
            String l,
            String i,
            String h,
            List list,
            Function1 f,
            Function1 f1,
            int This,
            int that
    ) {
        this.modifier = mod;
        this.label = l;
        this.selectedItem = i;
        this.hint = h;
        this.items = list;
        this.onItemSelected = f;
        this.onDismiss = f1;
        this.changed = This;
        this.changedDefaults = that;
    }

    @Override
    public final Object invoke(Object composer, Object i) {
        return RalleNorDropdownMenuKt.recomposeRalleNorDropdownMenu(
                this.modifier,
                this.label,
                this.selectedItem,
                this.hint,
                this.items,
                this.onItemSelected,
                this.onDismiss,
                this.changed,
                this.changedDefaults,
                (Composer) composer,
                ((Integer) i)
        );
    }
}
