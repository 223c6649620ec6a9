/*
 * String resource names mapped to integer Android resource ids for agency lookup, login prompts,
 * loading messages and error texts; entries are listed alphabetically, and their ids rise in the
 * same order.
 */
package com.tellevel.mobile.auth;

public final class R$string {
    public static int agency_entry_license_agreement = 2131820574;
    public static int agency_entry_title = 2131820575;
    public static int agency_lookup = 2131820577;
    public static int agency_url_example = 2131820578;
    public static int alert_login_failed = 2131820581;
    public static int alert_missing_fields_login = 2131820585;
    public static int alert_reset_password_failed = 2131820588;
    public static int axon = 2131820601;
    public static int checking_agency_subdomain = 2131820636;
    public static int continue_btn = 2131820670;
    public static int end_user_license_agreement = 2131820690;
    public static int enter_agency_app_debug_info = 2131820691;
    public static int enter_agency_hint = 2131820692;
    public static int enter_agency_label = 2131820693;
    public static int error = 2131820694;
    /**
     * Several names here parallel ResponseError codes, such as INVALID_CREDENTIALS,
     * PASSWORD_EXPIRED, NO_SECURITY_QUESTIONS and TOO_MANY_FAILED_AUTHENTICATION_ATTEMPTS, and
     * RequestError.ERROR_NO_INTERNET; this class only holds ids and does not link a code to its
     * string.
     */
    public static int error_invalid_credentials = 2131820711;
    public static int error_invalid_subdomain = 2131820714;
    public static int error_no_auth_code_provided = 2131820720;
    public static int error_no_auth_config = 2131820721;
    public static int error_no_auth_type = 2131820722;
    public static int error_no_domain = 2131820724;
    public static int error_no_internet = 2131820725;
    public static int error_no_login_config = 2131820726;
    public static int error_no_security_questions = 2131820727;
    public static int error_no_universal_auth_client_id = 2131820729;
    public static int error_no_web_browser = 2131820730;
    public static int error_password_expired = 2131820731;
    public static int error_too_many_authentication_attempts = 2131820738;
    public static int eula_url = 2131820743;
    public static int loading_exchanging_auth_code = 2131820796;
    public static int loading_exchanging_auth_token = 2131820797;
    public static int login_screen_title = 2131820801;
    public static int organization_url = 2131820984;

    /**
     * Private, so only the static fields are ever used.
     */
    private R$string() {
    }
}
