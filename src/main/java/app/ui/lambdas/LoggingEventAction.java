/*
 * Builds network-status log events for six screens' view models through one Function1. It captures
 * a NetworkStatus, and on invoke casts the argument to a KLoggingEventBuilder and passes both to
 * the view-model function that kind selects, returning that function's result. Kinds 0 to 4 are
 * checked in turn, and every other kind goes to the scan-card view model.
 */
package app.ui.lambdas;

import com.tellevel.rallenor.data.model.NetworkStatus;
import com.tellevel.rallenor.ui.assigndevice.assigndevice.AssignDeviceViewModel;
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.AssignDeviceResultViewModel;
import com.tellevel.rallenor.ui.assignrfidcard.assigncard.AssignCardViewModel;
import com.tellevel.rallenor.ui.assignrfidcard.scancardresult.ScanResultViewModel;
import com.tellevel.rallenor.ui.assignrfidcard.selectuser.SelectUserViewModel;
import com.tellevel.rallenor.ui.scancard.ScanCardViewModel;

import io.github.oshai.kotlinlogging.KLoggingEventBuilder;

import kotlin.jvm.functions.Function1;

public final class LoggingEventAction implements Function1 {

    // selects which view model builds the log event
    public final int kind;
    /**
     * This status is what gets recorded into the log event, and every branch shares it.
     */
    public final NetworkStatus status;

    public LoggingEventAction(NetworkStatus status, int kind) {
        this.kind = kind;
        this.status = status;
    }

    @Override
    public final Object invoke(Object p1) {
        int kind = this.kind;
        // Each branch does its own cast, so p1 must be a KLoggingEventBuilder whatever the kind.
        if (kind == 0) {
            KLoggingEventBuilder builder = (KLoggingEventBuilder) p1;
            return AssignDeviceViewModel.logNetworkStatusChange(status, builder);
        }
        if (kind == 1) {
            KLoggingEventBuilder builder = (KLoggingEventBuilder) p1;
            return AssignDeviceResultViewModel.buildNetworkStatusLog(status, builder);
        }
        if (kind == 2) {
            KLoggingEventBuilder builder = (KLoggingEventBuilder) p1;
            return AssignCardViewModel.networkStatusLog(status, builder);
        }
        if (kind == 3) {
            KLoggingEventBuilder builder = (KLoggingEventBuilder) p1;
            return ScanResultViewModel.logNetworkStatusChange(status, builder);
        }
        if (kind == 4) {
            KLoggingEventBuilder builder = (KLoggingEventBuilder) p1;
            return SelectUserViewModel.logNetworkStatusChange(status, builder);
        }
        // Reached for kind 5 and for any kind outside 0 to 4, for example -1 or 9.
        KLoggingEventBuilder builder = (KLoggingEventBuilder) p1;
        return ScanCardViewModel.logNetworkStatusChange(status, builder);
    }
}
