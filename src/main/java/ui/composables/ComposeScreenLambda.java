/*
 * Packs the arguments of a composable call so that a function of a Composer and an int can call it
 * again. An integer kind chooses which of five scan card content functions, or the agency
 * declaration continue button, is called. Both constructors fill the same fields. The first stores
 * a ScanCardState and takes kind from the caller, while the second stores a Function0 and fixes
 * kind at 5. The state field is typed Object and is cast on every call to the type the chosen
 * branch expects.
 */
package ui.composables;

import androidx.compose.runtime.Composer;

import com.tellevel.rallenor.ui.scancard.ScanCardScreenKt;
import com.tellevel.rallenor.ui.scancard.models.ScanCardState;
import com.tellevel.mobile.auth.login.AgencyDeclarationScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeScreenLambda implements Function2 {
    // Selects which composable is restarted; 5 targets the agency declaration screen
    public final int kind;
    public final boolean enabled;
    public final boolean flag;
    public final int index;
    /**
     * Holds a ScanCardState or a Function0 depending on which constructor ran, so the kind must
     * match what was stored or the cast in invoke fails.
     */
    public final Object state;

    /**
     * Any kind is accepted here, but only 0 to 4 suit a ScanCardState; any other value would send
     * it to the continue button branch and fail the Function0 cast.
     */
    public ComposeScreenLambda(boolean enabled, ScanCardState scanCardState, boolean flag, int index, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.state = scanCardState;
        this.flag = flag;
        this.index = index;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Unboxing throws NullPointerException if the second argument is null.
        int intValue = (Integer) changedArg;
        // Kinds 0 to 4 pass the same stored values, in the same order, to different scan card
        // functions, and the mapping is not numeric: kind 3 calls the first and kind 0 the fourth.
        // Any other kind goes to the continue button, which takes flag before the Function0.
        switch (this.kind) {
            case 0:
                return ScanCardScreenKt.restartScanCardContentFourth(this.enabled, (ScanCardState) this.state, this.flag, this.index, composer, intValue);
            case 1:
                return ScanCardScreenKt.restartScanCardContentSecond(this.enabled, (ScanCardState) this.state, this.flag, this.index, composer, intValue);
            case 2:
                return ScanCardScreenKt.restartScanCardContentThird(this.enabled, (ScanCardState) this.state, this.flag, this.index, composer, intValue);
            case 3:
                return ScanCardScreenKt.restartScanCardContentFirst(this.enabled, (ScanCardState) this.state, this.flag, this.index, composer, intValue);
            case 4:
                return ScanCardScreenKt.restartScanCardContentFifth(this.enabled, (ScanCardState) this.state, this.flag, this.index, composer, intValue);
            default:
                return AgencyDeclarationScreenKt.continueButtonContent(this.enabled, this.flag, (Function0) this.state, this.index, composer, intValue);
        }
    }

    /**
     * Fixing kind at 5 sends invoke to the continue button branch, whose cast of state to
     * Function0 matches what this constructor stores.
     */
    public ComposeScreenLambda(boolean enabled, boolean flag, Function0 function0, int index) {
        this.kind = 5;
        this.enabled = enabled;
        this.flag = flag;
        this.state = function0;
        this.index = index;
    }
}
