/*
 * Wraps one of two deferred static calls as a Firebase Provider. Each constructor stores a context
 * and a parameter, and get() forwards both to the call picked by which constructor ran.
 */
package app.firebase;

import android.content.Context;

import androidx.annotation.IntDef;

import com.google.firebase.FirebaseApp;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.inject.Provider;

import org.jetbrains.annotations.NotNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class FirebaseProvider implements Provider {
    public final Context $context;
    /**
     * Typed Object so both constructors can share it. It holds a FirebaseApp for KIND_A and a
     * String for KIND_B.
     */
    public final Object $param;
    public final @KindFlag int $kind;

    public FirebaseProvider(
            @NotNull final FirebaseApp param,
            @NotNull final Context context
    ) {
        // The kind comes from the constructor used, not from the caller, so the cast in get()
        // always matches what was stored.
        this.$kind = KIND_A;
        this.$param = param;
        this.$context = context;
    }

    public FirebaseProvider(
            @NotNull final Context context,
            @NotNull final String param
    ) {
        this.$kind = KIND_B;
        this.$context = context;
        this.$param = param;
    }

    @Override
    public final Object get() {
        switch ($kind) {
            case KIND_A:
                return FirebaseApp.b(
                        ((FirebaseApp) $param),
                        ($context)
                );
            // Only KIND_B reaches here, since the constructors set no other kind.
            default:
                return DefaultHeartBeatController.b(
                        ($context),
                        ((String) $param)
                );
        }
    }

    private static final int KIND_A = 0;

    private static final int KIND_B = 1;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {KIND_A, KIND_B})
    private @interface KindFlag {
    }
}
