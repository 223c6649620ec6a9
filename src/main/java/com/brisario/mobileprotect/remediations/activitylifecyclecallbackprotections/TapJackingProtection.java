/*
 * Turns on filtering of touches while obscured on the activity's root view, when tap-jacking
 * protection is enabled and the activity is not excepted. It always logs ACTIVITY_INITIALIZED
 * first, then one event for the state found or set.
 */
package com.brisario.mobileprotect.remediations.activitylifecyclecallbackprotections;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.brisario.mobileprotect.IndividualConfig;
import com.brisario.mobileprotect.MobileProtectConfig;
import com.brisario.mobileprotect.model.SdkEvent;

import java.util.List;

public class TapJackingProtection {
    private static final String ACTIVITY_INITIALIZED = "ACTIVITY_INITIALIZED";
    private static final String ACTIVITY_WITHOUT_TAP_JACKING_PROTECTION = "ACTIVITY_WITHOUT_TAP_JACKING_PROTECTION";
    private static final String ACTIVITY_WITH_TAP_JACKING_PROTECTION_ADDED_BY_MP = "ACTIVITY_WITH_TAP_JACKING_PROTECTION_ADDED_BY_MP";
    /**
     * Event type logged when the root view already filters obscured touches.
     */
    private static final String ACTIVITY_WITH_APP_SCREEN_PROTECTION = "ACTIVITY_WITH_APP_SCREEN_PROTECTION";

    public static void initialize(
            @NonNull Activity activity,
            MobileProtectConfig mpConfig
    ) {
        try {
            IndividualConfig individualConfig = mpConfig.getIndividualConfigMap().get(
                    MobileProtectConfig.TAPJACKING_PROTECTION
            );

            //~ Activities listed in the exception list are not protected
            boolean isTapJackingProtectionEnabled = individualConfig.isEnabled();
            List<String> exceptionList = individualConfig.getExceptionList();
            // Exception entries are compared against the canonical class name, with nested classes
            // joined by dots.
            String currentActivityName = activity.getClass().getCanonicalName();
            if (exceptionList.contains(currentActivityName)) {
                isTapJackingProtectionEnabled = false;
            }

            SdkEvent.logNewEvent(ACTIVITY_INITIALIZED, null, activity);

            // A view with this setting discards touches delivered while another visible window
            // covers it.
            if (activity.getWindow().getDecorView().getRootView().getFilterTouchesWhenObscured()) {
                SdkEvent.logNewEvent(ACTIVITY_WITH_APP_SCREEN_PROTECTION, null, activity);
            } else if (isTapJackingProtectionEnabled) {
                // Set on the root view of the decor view, and only when the app had not already
                // enabled it.
                activity.getWindow().getDecorView().getRootView().setFilterTouchesWhenObscured(true);
                SdkEvent.logNewEvent(ACTIVITY_WITH_TAP_JACKING_PROTECTION_ADDED_BY_MP, null, activity);
            } else {
                // Disabled or excepted activities are left unchanged and only logged.
                SdkEvent.logNewEvent(ACTIVITY_WITHOUT_TAP_JACKING_PROTECTION, null, activity);
            }
        } catch (Exception e) {
            // Exception Ignored
            e.getMessage();
        }
    }
}
