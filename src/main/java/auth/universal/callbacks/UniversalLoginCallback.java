/*
 * Presents six universal login activity callbacks as one Kotlin Function1 type and dispatches each
 * incoming value by an integer fixed at construction. The callbacks take loading text, a
 * start-auth flag, an auth launch intent, an auth result, a persistence-complete flag and an error
 * intent, so one class serves every value the activity reacts to.
 */
package auth.universal.callbacks;

import android.content.Intent;

import com.tellevel.mobile.auth.login.universal.AuthResult;
import com.tellevel.mobile.auth.login.universal.UniversalLoginActivity;
import com.tellevel.mobile.sdk.ui_helpers.TextResource;

import kotlin.jvm.functions.Function1;

public final class UniversalLoginCallback implements Function1 {
    public final UniversalLoginActivity activity;
    // Selects which activity callback receives the value
    public final int kind;

    public UniversalLoginCallback(UniversalLoginActivity universalLoginActivity, int kind) {
        this.kind = kind;
        this.activity = universalLoginActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        // Each case casts the untyped value to its handler's type. Kinds 1 and 4 both take a
        // Boolean, and kind 2 and the default both take an Intent, so mixing up those kinds raises
        // no cast error and simply reaches the other handler. Any kind below 0 or above 4 uses the
        // error-intent handler.
        switch (this.kind) {
            case 0:
                return UniversalLoginActivity.onLoadingStringChanged(this.activity, (TextResource) value);
            case 1:
                return UniversalLoginActivity.onStartAuthFlagChanged(this.activity, (Boolean) value);
            case 2:
                return UniversalLoginActivity.onAuthLaunchIntentChanged(this.activity, (Intent) value);
            case 3:
                return UniversalLoginActivity.onAuthResultChanged(this.activity, (AuthResult) value);
            case 4:
                return UniversalLoginActivity.onPersistenceCompleteChanged(this.activity, (Boolean) value);
            default:
                return UniversalLoginActivity.onAuthErrorIntent(this.activity, (Intent) value);
        }
    }
}
