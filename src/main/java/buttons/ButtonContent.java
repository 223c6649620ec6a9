/*
 * Holds every parameter of a button composable, namely its modifier, text, click action, enabled
 * flag and two int masks. When called as a Kotlin Function2 with a Composer and an Integer, it
 * replays them into the blue or the grey button's recompose function, chosen by type.
 */
package buttons;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.tellevel.rallenor.ui.core.components.buttons.BlueButtonKt;
import com.tellevel.rallenor.ui.core.components.buttons.GreyButtonKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ButtonContent implements Function2 {

    public final int type;
    public final Modifier modifier;
    public final String text;
    public final Function0 onClick;
    public final boolean enabled;
    public final int changed;
    public final int changedDefaults;

    /**
     * Argument order differs from field order: the last int sets type while the two before it set
     * changed and changedDefaults, so passing them out of order changes which branch invoke takes.
     */
    public ButtonContent(Modifier mod, String sequence, Function0 f, boolean b, int i, int d, int t) {
        this.type = t;
        this.modifier = mod;
        this.text = sequence;
        this.onClick = f;
        this.enabled = b;
        this.changed = i;
        this.changedDefaults = d;
    }

    @Override
    public final Object invoke(Object composer, Object i) {
        switch (type) {
            case 0:
                return BlueButtonKt.recomposeBlueButton(
                        this.modifier,
                        this.text,
                        this.onClick,
                        this.enabled,
                        this.changed,
                        this.changedDefaults,
                        (Composer) composer,
                        ((Integer) i)
                );
            // Reached for every type except 0 with identical arguments, so only the target
            // function differs between the branches.
            default:
                return GreyButtonKt.recomposeGreyButton(
                        this.modifier,
                        this.text,
                        this.onClick,
                        this.enabled,
                        this.changed,
                        this.changedDefaults,
                        (Composer) composer,
                        ((Integer) i)
                );
        }
    }
}
