package com.tellevel.mobile.auth.login

import android.os.Bundle
import com.tellevel.mobile.auth.R
import com.tellevel.mobile.sdk.ui_helpers.TextResource

/**
 * Immutable screen state. agencyEditTextEnabled and continueButtonEnabled are derived from it, not
 * stored. Continue needs a non-empty Input value, so a DefaultSubdomain value or "" keeps it
 * disabled. While loading, both the field and the button are disabled.
 */
data class EnterAgencyUiState(
    /**
     * Whether the UI is currently loading.
     */
    val isLoading: Boolean = false,
    val isError: Boolean = false,

    /**
     * Status text shown below the EditText.
     */
    val statusText: TextResource = TextResource.fromStringRes(
        R.string.agency_url_example,
        "agency.portal.example"
    ),
    /**
     * Text of the EditText field. When empty, [agencyEditTextHint] is shown.
     */
    val agencyEditTextValue: AgencyEditTextValue = AgencyEditTextValue.Input(""),
    /**
     * Hint for the Agency URL EditText.
     */
    val agencyEditTextHint: AgencyEditTextValue = AgencyEditTextValue.DefaultSubdomain,

    /**
     * Whether to show the domain suffix next to the EditText field.
     */
    val isEcomSuffixVisible: Boolean = true,

    /**
     * Whether the login flow is being launched.
     */
    val isLaunchingLogin: Boolean = false,

    val loginSuccessData: Bundle? = null,
    val loginFailureData: Bundle? = null,
) {
    /**
     * Whether the EditText field for entering the ecom account domain is enabled.
     */
    val agencyEditTextEnabled: Boolean
        get() = !isLoading

    /**
     * Continue button is enabled when not loading and the entered agency text is not empty.
     */
    val continueButtonEnabled: Boolean
        get() = !isLoading &&
                agencyEditTextValue is AgencyEditTextValue.Input &&
                agencyEditTextValue.value.isNotEmpty()
}
