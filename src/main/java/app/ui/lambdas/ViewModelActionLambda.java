/*
 * Bundles six single-argument callbacks into one Function1 keyed by kind. They are assign-device
 * failure and success logging, scan-result navigation, a coroutine handler's resume-after-delay
 * callback that receives a Throwable, pooling-location home selection, and agency screen URL text
 * changes. Two captured objects, value and owner, are cast to the types the chosen branch needs
 * and used together with the invoke argument.
 */
package app.ui.lambdas;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.tellevel.rallenor.data.model.UiDeviceHome;
import com.tellevel.rallenor.data.model.assign_device.AssignDeviceResponse;
import com.tellevel.rallenor.ui.assigndevice.assigndevice.AssignDeviceViewModel;
import com.tellevel.rallenor.ui.assignrfidcard.scancardresult.ScanResultScreenKt;
import com.tellevel.rallenor.ui.assignrfidcard.scancardresult.ScanResultViewModel;
import com.tellevel.rallenor.ui.assignrfidcard.scancardresult.models.ScanResultNavigation;
import com.tellevel.rallenor.ui.navigation.NavGraph;
import com.tellevel.rallenor.ui.poolinglocation.PoolingLocationScreenKt;
import com.tellevel.mobile.auth.login.AgencyDeclarationScreenKt;

import io.github.oshai.kotlinlogging.KLoggingEventBuilder;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.android.HandlerContext;
import kotlinx.coroutines.android.HandlerContext$scheduleResumeAfterDelay$$inlined$Runnable$1;

public final class ViewModelActionLambda implements Function1 {

    // selects which captured call invoke() makes
    public final int kind;
    public final Object value;
    public final Object owner;

    /**
     * Fixes kind 1, putting the response in value and the String in owner to match the
     * success-logging branch.
     */
    public ViewModelActionLambda(AssignDeviceResponse response, String owner) {
        this.kind = 1;
        this.value = response;
        this.owner = owner;
    }

    /**
     * Stores the first argument in owner and the second in value, so callers pass them in that
     * crossed order. For kind 2 that means the NavGraph first and the ScanResultViewModel second,
     * and for kind 0 it means the String first and the Throwable second.
     */
    public ViewModelActionLambda(Object value, Object owner, int kind) {
        this.kind = kind;
        this.owner = value;
        this.value = owner;
    }

    @Override
    public final Object invoke(Object p1) {
        int kind = this.kind;
        if (kind == 0) {
            KLoggingEventBuilder builder = (KLoggingEventBuilder) p1;
            return AssignDeviceViewModel.logAssignFailure((String) owner, (Throwable) value, builder);
        }
        if (kind == 1) {
            KLoggingEventBuilder builder = (KLoggingEventBuilder) p1;
            return AssignDeviceViewModel.logAssignSuccess((AssignDeviceResponse) value, (String) owner, builder);
        }
        if (kind == 2) {
            ScanResultViewModel viewModel = (ScanResultViewModel) value;
            ScanResultNavigation navigation = (ScanResultNavigation) p1;
            return ScanResultScreenKt.handleNavigation((NavGraph) owner, viewModel, navigation);
        }
        if (kind == 3) {
            // In this branch value is the runnable, owner is the HandlerContext, and p1 is the
            // Throwable handed to the callback.
            HandlerContext$scheduleResumeAfterDelay$$inlined$Runnable$1 runnable = (HandlerContext$scheduleResumeAfterDelay$$inlined$Runnable$1) value;
            Throwable throwable = (Throwable) p1;
            return HandlerContext.b((HandlerContext) owner, runnable, throwable);
        }
        if (kind == 4) {
            UiDeviceHome home = (UiDeviceHome) p1;
            return PoolingLocationScreenKt.onHomeSelected((SoftwareKeyboardController) owner, (Function1) value, home);
        }
        // Any kind other than 0 to 4 reaches this branch, which reads owner as the Function1,
        // value as the MutableState and p1 as the new text.
        String text = (String) p1;
        return AgencyDeclarationScreenKt.agencyScreenUrlChanged((Function1) owner, (MutableState) value, text);
    }
}
