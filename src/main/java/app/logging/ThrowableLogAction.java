/*
 * Packs four one-argument Kotlin functions, each capturing a Throwable, into one Function1 class.
 * The throwable and an int kind are fixed at construction. invoke(receiver) casts the receiver to
 * KLoggingEventBuilder and passes it, together with the throwable, to the static method the kind
 * selects, returning that method's result.
 */
package app.logging;

import androidx.annotation.IntDef;

import com.tellevel.rallenor.data.remote.EcomApiWrapperWithRetry;
import com.tellevel.rallenor.data.remote.repository.DeviceHomeRepositoryImpl;
import com.tellevel.rallenor.data.remote.repository.DockRepositoryImpl;

import io.github.oshai.kotlinlogging.KLoggingEventBuilder;

import org.jetbrains.annotations.NotNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.jvm.functions.Function1;

public final class ThrowableLogAction implements Function1 {
    /**
     * Shared by every call to invoke(). Each target receives this same throwable as its first
     * argument.
     */
    public final Throwable $throwable;
    public final @KindFlag int $kind;

    public ThrowableLogAction(
            @NotNull final Throwable throwable,
            @KindFlag final int kind
    ) {
        this.$kind = kind;
        this.$throwable = throwable;
    }

    /**
     * A receiver that is not a KLoggingEventBuilder makes the cast throw ClassCastException for
     * every kind.
     */
    @Override
    public final Object invoke(final Object receiver) {
        switch ($kind) {
            case KIND_A:
                return EcomApiWrapperWithRetry.logEcomErrorMessage(
                        ($throwable),
                        ((KLoggingEventBuilder) receiver)
                );
            case KIND_B:
                return DeviceHomeRepositoryImpl.logFetchDeviceHomesFailure(
                        ($throwable),
                        ((KLoggingEventBuilder) receiver)
                );
            case KIND_C:
                return DockRepositoryImpl.logDeviceMetadataNotFound(
                        ($throwable),
                        ((KLoggingEventBuilder) receiver)
                );
            // Covers KIND_D (3) and any value outside 0 to 2. For example, kind 3 returns
            // DockRepositoryImpl.logDeviceNotFound(throwable, builder).
            default:
                return DockRepositoryImpl.logDeviceNotFound(
                        ($throwable),
                        ((KLoggingEventBuilder) receiver)
                );
        }
    }

    private static final int KIND_A = 0;

    private static final int KIND_B = 1;

    private static final int KIND_C = 2;

    private static final int KIND_D = 3;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {KIND_A, KIND_B, KIND_C, KIND_D})
    private @interface KindFlag {
    }
}
