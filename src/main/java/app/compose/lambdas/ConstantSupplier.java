/*
 * Supplies default states, values, serializers, a logger, a config and sanitizers on demand. Each
 * invoke calls the factory chosen by the index fixed at construction, and nothing is cached here.
 */
package app.compose.lambdas;

import com.tellevel.rallenor.RalleNorApplication;
import com.tellevel.rallenor.ui.assignrfidcard.assigncard.AssignCardViewModel;
import com.tellevel.rallenor.ui.core.theme.CustomTypeKt;
import com.tellevel.rallenor.ui.core.theme.DimensionsKt;
import com.tellevel.rallenor.ui.navigation.Routes;
import com.tellevel.rallenor.ui.scancard.ScanCardViewModel;
import com.tellevel.rallenor.util.LogUploadWorker;
import com.tellevel.mobile.logging.LogFrameworkV2;
import com.tellevel.mobile.logging.SanitizedMessageConverter;
import com.tellevel.mobile.logging.SanitizedThrowableProxyConverter;

import kotlin.jvm.functions.Function0;

public final class ConstantSupplier implements Function0 {
    /**
     * Values 0 to 12 each select one factory, and every other value selects the throwable
     * sanitizer.
     */
    public final int index;

    public ConstantSupplier(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return AssignCardViewModel.createInitialState();
            case 1:
                return RalleNorApplication.createDefaultValue();
            case 2:
                return CustomTypeKt.defaultCustomType();
            case 3:
                return DimensionsKt.defaultDimensions();
            // Cases 4 to 6 return serializers for three navigation routes.
            case 4:
                return Routes.AssignRfidCard.createSerializer();
            case 5:
                return Routes.ScanCardScreenUser.createSerializer();
            case 6:
                return Routes.SetPoolingLocation.createSerializer();
            case 7:
                return ScanCardViewModel.createDefaultState();
            case 8:
                return ScanCardViewModel.createDefaultValue();
            // Cases 7 and 8 both come from the scan-card view model, one as a default state and
            // one as a default value.
            case 9:
                return LogUploadWorker.createDefaultValue();
            case 10:
                return LogUploadWorker.Companion.createLogger();
            case 11:
                return LogFrameworkV2.Config.createDefaultConfig();
            case 12:
                return SanitizedMessageConverter.createSanitizer();
            // Reached for 13 and also for every index outside 0 to 12, such as 20 or -1, so no
            // index makes invoke throw.
            default:
                return SanitizedThrowableProxyConverter.createSanitizer();
        }
    }
}
