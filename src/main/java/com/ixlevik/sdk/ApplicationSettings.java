/*
 * Holds one process-wide set of app preferences in a private SharedPreferences file named
 * "esync_prefs". The preference key names are read from string resources once, at construction.
 * getInstance builds that single instance lazily under a class lock. The constructor then fills in
 * defaults for GPS tagging, the cellular upload limit, delete-after-upload and an installation id,
 * but only where they are absent. Each setter writes through with apply() and returns this so
 * calls can be chained.
 */
package com.ixlevik.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class ApplicationSettings {
    public final Logger logger = LoggerFactory.getLogger("ApplicationSettings");
    /**
     * Created on the first getInstance call; the class lock guards only that creation check.
     */
    private static ApplicationSettings instance;
    private final SharedPreferences settings;

    // Shared Preference Constants
    private final String field_last_session_update_time_ms;
    private final String field_auto_gps_tagging;
    private final String field_cell_upload_limit;
    private final String field_case_id_prefix;
    private final String field_last_launch_timestamp;
    private final String field_delete_after_upload;
    private final String field_installation_id;
    private final String field_app_install_version_code;

    private final Context mContext;

    public static ApplicationSettings getInstance(Context context) {
        synchronized (ApplicationSettings.class) {
            if (instance == null) {
                // The application context keeps this long-lived singleton from holding a reference
                // to the caller's Activity or Service.
                instance = new ApplicationSettings(context.getApplicationContext());
            }
        }
        return instance;
    }

    private ApplicationSettings(Context context) {
        mContext = context;
        settings = mContext.getSharedPreferences("esync_prefs", Context.MODE_PRIVATE);
        Resources res = mContext.getResources();
        field_last_session_update_time_ms = res.getString(R.string.pref_key_last_session_update_time_ms);
        field_auto_gps_tagging = res.getString(R.string.pref_key_auto_gps_tagging);
        field_cell_upload_limit = res.getString(R.string.pref_key_cell_upload_limit_mb);
        field_case_id_prefix = res.getString(R.string.pref_key_case_id_prefix);
        field_last_launch_timestamp = res.getString(R.string.pref_key_last_launch_timestamp);
        field_delete_after_upload = res.getString(R.string.pref_key_delete_after_upload);
        field_installation_id = res.getString(R.string.pref_key_installation_id);
        field_app_install_version_code = res.getString(R.string.pref_app_install_version_code);

        // Must run after every key field above is assigned, because initDefaults looks entries up
        // by those keys.
        initDefaults();
    }

    private void initDefaults() {
        // Each default is written only when its key is missing, so values already stored survive
        // later launches.
        if (!settings.contains(field_auto_gps_tagging)) {
            setAutomaticGPSTagging(true);
        }

        if (!settings.contains(field_cell_upload_limit)) {
            // Goes through the setter, so the stored value is the string "-1", not an int.
            setCellularUploadSizeLimit(-1);
        }

        if (!settings.contains(field_delete_after_upload)) {
            setDeleteEvidenceAfterUpload(true);
        }

        // Set the installation ID if it's not already set
        if (!settings.contains(field_installation_id)) {
            // Generated once per preferences file. apply() updates the in-memory map at once, so
            // getInstallationId sees it right away.
            settings.edit().putString(field_installation_id, UUID.randomUUID().toString()).apply();
        }
    }

    public String getInstallationId() {
        // Returns null only if the entry is missing; after initDefaults it is always present.
        return settings.getString(field_installation_id, null);
    }

    public ApplicationSettings setAutomaticGPSTagging(boolean enabled) {
        settings.edit().putBoolean(field_auto_gps_tagging, enabled).apply();
        return this;
    }

    public ApplicationSettings setCellularUploadSizeLimit(int megaBytes) {
        // Stored as a string, e.g. 50 becomes "50", so readers must fetch it with getString and
        // parse it, not with getInt.
        settings.edit().putString(field_cell_upload_limit, "" + megaBytes).apply();
        return this;
    }

    public ApplicationSettings setDeleteEvidenceAfterUpload(boolean enabled) {
        settings.edit().putBoolean(field_delete_after_upload, enabled).apply();
        return this;
    }
}
