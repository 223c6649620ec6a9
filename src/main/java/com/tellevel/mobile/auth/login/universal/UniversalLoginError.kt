/*
 * Lists login setup failures, each tied to the string resource shown to the user.
 */
package com.tellevel.mobile.auth.login.universal

import androidx.annotation.StringRes
import com.tellevel.mobile.auth.R

enum class UniversalLoginError(@StringRes val errorMessageResourceId: Int) {
    NO_DOMAIN(R.string.error_no_domain),
    NO_UNIVERSAL_AUTH_CLIENT_ID(R.string.error_no_universal_auth_client_id),
    NO_AUTH_TYPE(R.string.error_no_auth_type),
    NO_LOGIN_CONFIG(R.string.error_no_login_config),
    NO_WEB_BROWSER(R.string.error_no_web_browser),
    NO_AUTH_CONFIG(R.string.error_no_auth_config),
    /**
     * Shares the NO_AUTH_CONFIG message resource.
     */
    NO_REDIRECT_URI(R.string.error_no_auth_config),
    NO_AUTH_CODE_PROVIDED(R.string.error_no_auth_code_provided),
}
