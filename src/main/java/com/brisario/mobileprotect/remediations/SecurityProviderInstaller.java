/*
 * Asks Google Play services to install or update the security provider asynchronously and logs the
 * outcome as an SDK event. It shares the "mp_values" preferences with
 * ActivityLifecycleCallbackManager. Each call clears the first-run flag, and a prompt flag records
 * that an update dialog was shown. A later successful install while that flag is set is logged as
 * updated by the SDK, and the flag is then reset. A failure shows the dialog only if the error is
 * user-resolvable, no prompt was shown yet and the TLS provider config is enabled. Any other
 * failure is logged as outdated.
 */
package com.brisario.mobileprotect.remediations;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.brisario.mobileprotect.IndividualConfig;
import com.brisario.mobileprotect.MobileProtectConfig;
import com.brisario.mobileprotect.model.SdkEvent;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;

public class SecurityProviderInstaller {
    /**
     * Request code passed to the Play services error dialog when it is shown.
     */
    private static final int ERROR_DIALOG_REQUEST_CODE = 1;
    private static final String SECURITY_PROVIDER_OUTDATED = "SECURITY_PROVIDER_OUTDATED";
    private static final String SECURITY_PROVIDER_UPDATED_BY_MP = "SECURITY_PROVIDER_UPDATED_BY_MP";
    private static final String SECURITY_PROVIDER_UP_TO_DATE = "SECURITY_PROVIDER_UP_TO_DATE";

    public static void initialize(final Activity activity, MobileProtectConfig mpConfig) {
        // The config map must hold a TLS_PROVIDER_SECURITY entry, otherwise isEnabled throws a
        // NullPointerException that is not caught here.
        IndividualConfig updateTlsProviderEnabledConfig = mpConfig.getIndividualConfigMap().get(MobileProtectConfig.TLS_PROVIDER_SECURITY);
        boolean updateTlsProviderEnabled = updateTlsProviderEnabledConfig.isEnabled();

        final SharedPreferences sharedPreferences = activity.getSharedPreferences(
                "mp_values",
                Context.MODE_PRIVATE
        );
        // Cleared before the install starts, so from now on the resume check in
        // ActivityLifecycleCallbackManager reruns this only while the prompt flag is true.
        sharedPreferences.edit().putBoolean("isFirstRunOfSecProviderUpdate", false).apply();
        // Read once; both callbacks use this snapshot, not any value written later.
        final boolean promptShown = sharedPreferences.getBoolean(
                "updateSecProviderPromptShownOnce",
                false
        );

        ProviderInstaller.installIfNeededAsync(activity, new ProviderInstaller.ProviderInstallListener() {
            @Override
            public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
                GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
                // Example: a user-resolvable error with the prompt already shown logs
                // SECURITY_PROVIDER_OUTDATED, so the dialog appears at most once until a success
                // resets the flag.
                if (googleApiAvailability.isUserResolvableError(errorCode)
                        && !promptShown
                        && updateTlsProviderEnabled) {
                    promptUserToUpdatePlayServices(errorCode, googleApiAvailability);
                } else {
                    // Google Play services is not available.
                    onProviderInstallerNotAvailable();
                }
            }

            @Override
            public void onProviderInstalled() {
                // A set prompt flag means an earlier run showed the dialog, so this success is
                // attributed to that update.
                if (promptShown) {
                    SdkEvent.logNewEvent(SECURITY_PROVIDER_UPDATED_BY_MP, null, activity);
                    // Resetting the flag stops the resume check from rerunning the installer.
                    sharedPreferences.edit().putBoolean("updateSecProviderPromptShownOnce", false).apply();
                } else {
                    SdkEvent.logNewEvent(SECURITY_PROVIDER_UP_TO_DATE, null, activity);
                }
            }

            private void promptUserToUpdatePlayServices(
                    int errorCode,
                    GoogleApiAvailability googleApiAvailability
            ) {
                // Remember we showed the prompt
                sharedPreferences.edit().putBoolean("updateSecProviderPromptShownOnce", true).apply();
                googleApiAvailability.showErrorDialogFragment(
                        activity,
                        errorCode,
                        ERROR_DIALOG_REQUEST_CODE,
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Dismissing the dialog without acting counts as an outdated
                                // provider.
                                onProviderInstallerNotAvailable();
                            }
                        }
                );
            }

            private void onProviderInstallerNotAvailable() {
                SdkEvent.logNewEvent(SECURITY_PROVIDER_OUTDATED, null, activity);
            }
        });
    }
}
