/*
 * Re-runs one of two content composables with arguments captured when it was built. Kind 0 calls
 * the assign-card content with a state and an event callback, and any other kind calls the agency
 * declaration content with a modifier and a no-argument callback.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.tellevel.rallenor.ui.assignrfidcard.assigncard.AssignCardScreenKt;
import com.tellevel.rallenor.ui.assignrfidcard.assigncard.models.AssignCardState;
import com.tellevel.mobile.auth.login.AgencyDeclarationScreenKt;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ContentComposable implements Function2 {
    public final Function block;
    public final Object content;
    public final int kind;
    public final int changed;

    public ContentComposable(Object content, Function block, int changed, int kind) {
        this.kind = kind;
        this.content = content;
        this.block = block;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        int kind = this.kind;
        Object content = this.content;
        Function block = this.block;
        int changed = this.changed;
        Composer composer = (Composer)composerArg;
        // The second argument must be an Integer; it and the composer are forwarded unchanged
        // beside the stored changed value.
        int intValue = ((Integer)flagsArg).intValue();
        switch(kind) {
            case 0:
                // These casts rely on construction pairing content and block with the right kind;
                // a mismatch throws ClassCastException here.
                Function1 onEvent = (Function1)block;
                return AssignCardScreenKt.recomposeAssignCardContent((AssignCardState)content, onEvent, changed, composer, intValue);
            default:
                return AgencyDeclarationScreenKt.recomposeAgencyDeclarationContent((Modifier)content, (Function0)block, changed, composer, intValue);
        }
    }
}
