/*
 * Registers one activity lifecycle listener on the host application that drives the per-activity
 * protections. One second after each activity is created, it runs the tap-jacking, screen-capture
 * and view-tracking steps. On each resume it completes CrashHelper's activity signal, then reads
 * the "mp_values" preferences to decide whether to run SecurityProviderInstaller. All other
 * callbacks are empty.
 */
package com.brisario.mobileprotect.remediations.activitylifecyclecallbackprotections;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisario.mobileprotect.MobileProtectConfig;
import com.brisario.mobileprotect.protection.CrashHelper;
import com.brisario.mobileprotect.remediations.SecurityProviderInstaller;

public class ActivityLifecycleCallbackManager {
    /**
     * Each call registers another listener, so calling this twice would run every protection twice
     * per activity.
     */
    public static void initialize(Application hostApplication, MobileProtectConfig mpConfig) {
        registerActivityLifeCycleCallBacks(hostApplication, mpConfig);
    }

    private static void registerActivityLifeCycleCallBacks(
            final Application hostApplication,
            final MobileProtectConfig mpConfig
    ) {
        hostApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull final Activity activity, @Nullable Bundle savedInstanceState) {
                // The no-argument Handler binds to the calling thread's looper. Lifecycle
                // callbacks run on the main thread, so the window changes below also happen there.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //~ Per-activity protections run one second after the activity is created.
                        TapJackingProtection.initialize(activity, mpConfig);
                        // TapJackingProtection and ScreenCastProtection each log
                        // ACTIVITY_INITIALIZED, so one activity creation yields two such events.
                        ScreenCastProtection.initialize(activity, mpConfig);
                        ActivityTrackingMetrics.initialize(activity, mpConfig);
                    }
                }, 1000);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                //~ 1. Signal that an activity is available.
                //~ 2. Run the security provider update on first run or while a prompt was shown.

                //~ 1.
                CrashHelper.INSTANCE.getHasActivity().complete(activity);

                //~ 2.
                SharedPreferences sharedPreferences = hostApplication.getSharedPreferences(
                        "mp_values",
                        Context.MODE_PRIVATE
                );

                // Set by SecurityProviderInstaller just before it shows the update dialog.
                boolean promptShown = sharedPreferences.getBoolean(
                        "updateSecProviderPromptShownOnce",
                        false
                );

                // The default true makes the first resume ever run the installer, which then
                // writes false. Trace: dialog shown sets the prompt flag, the next resume reruns
                // it, and a success clears the flag, so it stops running.
                if (sharedPreferences.getBoolean("isFirstRunOfSecProviderUpdate", true) || promptShown) {
                    SecurityProviderInstaller.initialize(activity, mpConfig);
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }
}
