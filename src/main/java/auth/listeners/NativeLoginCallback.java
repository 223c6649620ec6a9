/*
 * Adapts two native login activity callbacks to Kotlin's single-argument Function1 type, picking
 * one by an integer fixed at construction.
 */
package auth.listeners;

import com.tellevel.mobile.auth.login.NativeLoginActivity;

import kotlin.jvm.functions.Function1;

public final class NativeLoginCallback implements Function1 {
    public final NativeLoginActivity activity;
    // Selects which activity callback receives the value
    public final int kind;

    public NativeLoginCallback(NativeLoginActivity nativeLoginActivity, int kind) {
        this.kind = kind;
        this.activity = nativeLoginActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        // Kind 0 casts the value to Boolean and any other kind casts it to String, so a value of
        // the wrong type for the chosen kind throws ClassCastException; the callback's result is
        // returned unchanged.
        switch (this.kind) {
            case 0:
                return NativeLoginActivity.onFlagUpdate(this.activity, (Boolean) value);
            default:
                return NativeLoginActivity.onTextUpdate(this.activity, (String) value);
        }
    }
}
