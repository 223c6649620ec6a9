/*
 * Packs several one-argument Kotlin functions, each needing a captured String, into one Function1
 * class. The string and an int kind are fixed at construction. invoke(receiver) picks a target by
 * kind and calls it with the stored string first and the cast receiver second, returning the
 * result as Object. Most kinds expect a KLoggingEventBuilder receiver; KIND_D expects an
 * AppUiNavigation instead.
 */
package app.dispatch.nav;

import androidx.annotation.IntDef;

import com.tellevel.rallenor.data.remote.repository.DockRepositoryImpl;
import com.tellevel.rallenor.ui.appui.AppViewModel;
import com.tellevel.rallenor.ui.appui.models.AppUiNavigation;
import com.tellevel.rallenor.ui.assigndevice.assigndevice.AssignDeviceViewModel;
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.AssignDeviceResultViewModel;
import com.tellevel.rallenor.ui.assignrfidcard.scancardresult.ScanResultViewModel;
import com.tellevel.rallenor.ui.assignrfidcard.selectuser.SelectUserViewModel;

import io.github.oshai.kotlinlogging.KLoggingEventBuilder;

import org.jetbrains.annotations.NotNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.jvm.functions.Function1;

public final class StringLogAction implements Function1 {
    /**
     * Captured once and reused on every invoke(). The same string goes to whichever target the
     * kind selects.
     */
    public final String $string;
    public final @KindFlag int $kind;

    public StringLogAction(
            @NotNull final String string,
            @KindFlag final int kind
    ) {
        this.$kind = kind;
        this.$string = string;
    }

    @Override
    public final Object invoke(final Object receiver) {
        // One instance can be invoked many times with different receivers; only the receiver
        // varies between calls.
        switch ($kind) {
            case KIND_A:
                return DockRepositoryImpl.logDockAndBayRequest(
                        ($string),
                        ((KLoggingEventBuilder) receiver)
                );
            case KIND_B:
                return DockRepositoryImpl.logDeviceMetadataRequest(
                        ($string),
                        ((KLoggingEventBuilder) receiver)
                );
            case KIND_C:
                return DockRepositoryImpl.logDeviceBySerialRequest(
                        ($string),
                        ((KLoggingEventBuilder) receiver)
                );
            case KIND_D:
                return AppViewModel.matchesNavigationId(
                        ($string),
                        ((AppUiNavigation) receiver)
                );
            case KIND_E:
                return AssignDeviceViewModel.logAttemptAssign(
                        ($string),
                        ((KLoggingEventBuilder) receiver)
                );
            case KIND_F:
                return AssignDeviceResultViewModel.buildAssignFailureLog(
                        ($string),
                        ((KLoggingEventBuilder) receiver)
                );
            case KIND_G:
                return ScanResultViewModel.logErrorMessage(
                        ($string),
                        ((KLoggingEventBuilder) receiver)
                );
            // Reached by KIND_H (7) and by any value outside 0 to 6. For example, new
            // StringLogAction(s, 7).invoke(b) returns SelectUserViewModel.logActiveUserQuery(s,
            // b).
            default:
                return SelectUserViewModel.logActiveUserQuery(
                        ($string),
                        ((KLoggingEventBuilder) receiver)
                );
        }
    }

    private static final int KIND_A = 0;

    private static final int KIND_B = 1;

    private static final int KIND_C = 2;

    private static final int KIND_D = 3;

    private static final int KIND_E = 4;

    private static final int KIND_F = 5;

    private static final int KIND_G = 6;

    private static final int KIND_H = 7;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {KIND_A, KIND_B, KIND_C, KIND_D,
                     KIND_E, KIND_F, KIND_G, KIND_H})
    private @interface KindFlag {
    }
}
