/*
 * Applies FLAG_SECURE to an activity's window when screencast protection is enabled and the
 * activity is not in the exception list. It always logs ACTIVITY_INITIALIZED first, then one event
 * for the state found or set: already secured by the app, secured here, or unprotected.
 */
package com.brisario.mobileprotect.remediations.activitylifecyclecallbackprotections;

import android.app.Activity;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.brisario.mobileprotect.IndividualConfig;
import com.brisario.mobileprotect.MobileProtectConfig;
import com.brisario.mobileprotect.model.SdkEvent;

import java.util.List;

public class ScreenCastProtection {
    private static final String ACTIVITY_INITIALIZED = "ACTIVITY_INITIALIZED";
    private static final String ACTIVITY_WITH_APP_SCREEN_PROTECTION = "ACTIVITY_WITH_APP_SCREEN_PROTECTION";
    private static final String ACTIVITY_WITHOUT_APP_SCREEN_PROTECTION = "ACTIVITY_WITHOUT_APP_SCREEN_PROTECTION";
    private static final String ACTIVITY_WITH_APP_SCREEN_PROTECTION_ADDED_BY_MP = "ACTIVITY_WITH_APP_SCREEN_PROTECTION_ADDED_BY_MP";

    public static void initialize(
            @NonNull Activity activity,
            @NonNull MobileProtectConfig mpConfig
    ) {
        try {
            IndividualConfig screencastProtectionConfig = mpConfig.getIndividualConfigMap().get(
                    MobileProtectConfig.SCREENCAST_PROTECTION
            );

            //~ Activities listed in the exception list are not protected
            boolean isScreencastProtectionEnabled = screencastProtectionConfig.isEnabled();
            List<String> exceptionList = screencastProtectionConfig.getExceptionList();
            // Exception entries must match the canonical name, e.g. com.example.Outer.Inner. It is
            // null for anonymous classes.
            String currentActivityName = activity.getClass().getCanonicalName();
            if (exceptionList.contains(currentActivityName)) {
                isScreencastProtectionEnabled = false;
            }
            SdkEvent.logNewEvent(ACTIVITY_INITIALIZED, null, activity);

            // A flag the app already set takes precedence, even when the config is disabled or the
            // activity is excepted. This code never clears the flag.
            if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0) {
                SdkEvent.logNewEvent(ACTIVITY_WITH_APP_SCREEN_PROTECTION, null, activity);
            } else if (isScreencastProtectionEnabled) {
                // With FLAG_SECURE as both value and mask, only that bit changes and other window
                // flags keep their values.
                activity.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE
                );

                SdkEvent.logNewEvent(ACTIVITY_WITH_APP_SCREEN_PROTECTION_ADDED_BY_MP, null, activity);
            } else {
                SdkEvent.logNewEvent(ACTIVITY_WITHOUT_APP_SCREEN_PROTECTION, null, activity);
            }
        } catch (Exception e) {
            // Events logged before a failure, such as ACTIVITY_INITIALIZED, are kept.
            e.getMessage();
        }
    }
}
