/*
 * Lists the ways a user can sign in.
 */
package com.tellevel.mobile.auth.login

enum class LoginType {
    DIRECT,
    SSO,
    UNIVERSAL,
}
