/*
 * Holds the SDK's build-wide settings: a single build-type flag picks the server URL and project
 * number, and each report URL is the chosen server URL plus an ingest path.
 */
package com.brisario.mobileprotect;

public interface MobileProtectConstants {
    String OS_PLATFORM_NAME = "ANDROID";

    boolean BUILD_TYPE_IS_PROD = true;

    String MOBILEPROTECT_SHARED_PREFERENCES_FILE_NAME = "mp_values";

    String SERVER_URL_DEV = "https://dev-api.service.example";
    String SERVER_URL_PROD = "https://api.service.example";
    /**
     * Since BUILD_TYPE_IS_PROD is true, this resolves to SERVER_URL_PROD. Every derived URL below
     * follows it, so flipping the flag moves all of them to the development server.
     */
    String SERVER_URL =
        MobileProtectConstants.BUILD_TYPE_IS_PROD ? SERVER_URL_PROD : SERVER_URL_DEV;

    long PLAY_INTEGRITY_PROJECT_NUMBER_PROD = 0L;
    long PLAY_INTEGRITY_PROJECT_NUMBER_DEV = 0L;
    long PLAY_INTEGRITY_PROJECT_NUMBER =
        MobileProtectConstants.BUILD_TYPE_IS_PROD ? PLAY_INTEGRITY_PROJECT_NUMBER_PROD : PLAY_INTEGRITY_PROJECT_NUMBER_DEV;

    String TRUSTKIT_REPORTS_ENDPOINT = "/ingest/v1/trustkit_reports";

    String TRUSTKIT_REPORTS_URL = SERVER_URL + TRUSTKIT_REPORTS_ENDPOINT;

    String SDK_EVENTS_REPORTS_ENDPOINT = "/ingest/v1/sdk_events_reports";
    String SDK_EVENTS_REPORTS_URL = SERVER_URL + SDK_EVENTS_REPORTS_ENDPOINT;

    String MOBILEPROTECT_LOG = "MP_ANDROID";
    String MOBILEPROTECT_DB_NAME = "mobileprotect_db";

    String MOBILEPROTECT_VERSION = "25.0.1";
}
