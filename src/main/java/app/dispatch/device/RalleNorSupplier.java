/*
 * Packs many different no-argument Kotlin functions into one Function0 class. Each instance holds
 * an int kind, fixed at construction, and invoke() switches on it to return the result of one
 * static no-argument call in another class. The instance has no other state. Repeated invoke()
 * calls on one object therefore reach the same target each time, and which target that is depends
 * only on the constant passed to the constructor.
 */
package app.dispatch.device;

import androidx.annotation.IntDef;

import com.tellevel.rallenor.data.LogUploaderImpl;
import com.tellevel.rallenor.domain.use_cases.logs.UploadLogsUseCaseImpl;
import com.tellevel.rallenor.ui.MainActivity;
import com.tellevel.rallenor.ui.appui.AppUiKt;
import com.tellevel.rallenor.ui.appui.AppViewModel;
import com.tellevel.rallenor.ui.assigndevice.assigndevice.AssignDeviceScreenKt;
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.AssignDeviceResultViewModel;
import com.tellevel.rallenor.ui.assignrfidcard.assigncard.AssignCardScreenKt;
import com.tellevel.rallenor.ui.assignrfidcard.assigncard.AssignCardViewModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.jvm.functions.Function0;

public final class RalleNorSupplier implements Function0 {
    /**
     * Selector for invoke(). It is final and set once, so an instance never changes which call it
     * forwards to. KindFlag has SOURCE retention, so it only guides lint on callers and does not
     * stop an out-of-range value at runtime.
     */
    public final @KindFlag int $kind;

    /**
     * Takes one of the KIND_ constants 0 to 29. Nothing is validated here: any other int is stored
     * as is and later falls into the default branch of invoke().
     */
    public RalleNorSupplier(
            @KindFlag final int kind
    ) {
        this.$kind = kind;
    }

    @Override
    public final Object invoke() {
        // The chosen static call's result is handed back unchanged as Object. For example, new
        // RalleNorSupplier(1).invoke() matches KIND_B and returns LogUploaderImpl.readyMessage().
        switch ($kind) {
            case KIND_A:
                return LogUploaderImpl.notAuthenticatedMessage();
            case KIND_B:
                return LogUploaderImpl.readyMessage();
            case KIND_C:
                return LogUploaderImpl.noAgencyIdMessage();
            case KIND_D:
                return LogUploaderImpl.noSubscriberGuidMessage();
            case KIND_E:
                return UploadLogsUseCaseImpl.getInvokeLogMessage();
            case KIND_F:
                return MainActivity.getScannerErrorMessage();
            case KIND_G:
                return AppUiKt.noOp();
            case KIND_H:
                return AppViewModel.logInConfirmedMessage();
            case KIND_I:
                return AppViewModel.backPressedMessage();
            case KIND_J:
                return AppViewModel.exitSettingsConfirmedMessage();
            case KIND_K:
                return AppViewModel.closeAppConfirmedMessage();
            case KIND_L:
                return AppViewModel.loginToAdminModeMessage();
            case KIND_M:
                return AppViewModel.loginToAdminModeRepeatMessage();
            case KIND_N:
                return AppViewModel.loginToUserModeMessage();
            case KIND_O:
                return AppViewModel.drawerButtonClickMessage();
            case KIND_P:
                return AppViewModel.dialogDismissedMessage();
            case KIND_Q:
                return AppViewModel.logOutButtonClickMessage();
            case KIND_R:
                return AppViewModel.exitSettingsButtonClickMessage();
            case KIND_S:
                return AssignDeviceScreenKt.ignoreClick();
            case KIND_T:
                return AssignDeviceResultViewModel.rfidScanDetectedMessage();
            case KIND_U:
                return AssignDeviceResultViewModel.ignoredScanMessage();
            case KIND_V:
                return AssignCardScreenKt.noOpAction();
            case KIND_W:
                return AssignCardViewModel.cardAssignedElsewhereMessage();
            case KIND_X:
                return AssignCardViewModel.failureErrorMessage();
            case KIND_Y:
                return AssignCardViewModel.successLogMessage();
            case KIND_Z:
                return AssignCardViewModel.assignScanLogMessage();
            case KIND_AA:
                return AssignCardViewModel.noNetworkIgnoredMessage();
            case KIND_AB:
                return AssignCardViewModel.noSelectedUserIgnoredMessage();
            case KIND_AC:
                return AssignCardViewModel.attemptLogMessage();
            // Reached by KIND_AD (29), which has no case of its own, and by any value outside 0 to
            // 28.
            default:
                return AssignCardViewModel.nullRequestMessage();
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

    private static final int KIND_I = 8;

    private static final int KIND_J = 9;

    private static final int KIND_K = 10;

    private static final int KIND_L = 11;

    private static final int KIND_M = 12;

    private static final int KIND_N = 13;

    private static final int KIND_O = 14;

    private static final int KIND_P = 15;

    private static final int KIND_Q = 16;

    private static final int KIND_R = 17;

    private static final int KIND_S = 18;

    private static final int KIND_T = 19;

    private static final int KIND_U = 20;

    private static final int KIND_V = 21;

    private static final int KIND_W = 22;

    private static final int KIND_X = 23;

    private static final int KIND_Y = 24;

    private static final int KIND_Z = 25;

    private static final int KIND_AA = 26;

    private static final int KIND_AB = 27;

    private static final int KIND_AC = 28;

    private static final int KIND_AD = 29;

    /**
     * SOURCE retention limits this check to compile time and lint. The annotation is absent from
     * the class file, so runtime code sees a plain int.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {KIND_A, KIND_B, KIND_C, KIND_D,
                     KIND_E, KIND_F, KIND_G, KIND_H,
                     KIND_I, KIND_J, KIND_K, KIND_L,
                     KIND_M, KIND_N, KIND_O, KIND_P,
                     KIND_Q, KIND_R, KIND_S, KIND_T,
                     KIND_U, KIND_V, KIND_W, KIND_X,
                     KIND_Y, KIND_Z, KIND_AA, KIND_AB,
                     KIND_AC, KIND_AD})
    private @interface KindFlag {
    }
}
