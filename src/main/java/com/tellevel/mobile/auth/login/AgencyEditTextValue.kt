/*
 * The agency field holds either typed text or one of two default placeholders.
 */
package com.tellevel.mobile.auth.login

sealed class AgencyEditTextValue {
    data class Input(val value: String): AgencyEditTextValue()
    object DefaultSubdomain: AgencyEditTextValue()
    object DefaultFullDomain: AgencyEditTextValue()
}
