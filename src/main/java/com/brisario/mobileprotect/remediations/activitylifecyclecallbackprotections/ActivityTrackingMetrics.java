/*
 * When activity coverage metrics are enabled in config, logs a VIEW_PRESENTED event whose context
 * names the activity's class.
 */
package com.brisario.mobileprotect.remediations.activitylifecyclecallbackprotections;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.brisario.mobileprotect.IndividualConfig;
import com.brisario.mobileprotect.MobileProtectConfig;
import com.brisario.mobileprotect.model.EventContext;
import com.brisario.mobileprotect.model.SdkEvent;

import java.util.Collections;
import java.util.Map;

public class ActivityTrackingMetrics {
    /**
     * The event type sent is "VIEW_PRESENTED", not the constant's name.
     */
    private static final String ACTIVITY_PRESENTED = "VIEW_PRESENTED";

    public static void initialize(@NonNull Activity activity, MobileProtectConfig mpConfig) {
        try {
            IndividualConfig activityTrackingConfig = mpConfig.getIndividualConfigMap().get(MobileProtectConfig.ACTIVITY_COVERAGE_METRICS);
            boolean isActivityTrackingEnabled = activityTrackingConfig.isEnabled();

            if (isActivityTrackingEnabled) {
                // getName gives the binary name, e.g. Outer$Inner for a nested class.
                Map<String, String> contextData =
                        Collections.singletonMap(
                                "view_name",
                                activity.getClass().getName()
                        );
                SdkEvent.logNewEvent(ACTIVITY_PRESENTED, new EventContext(contextData), activity);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
