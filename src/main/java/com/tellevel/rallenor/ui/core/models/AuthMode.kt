/*
 * Lists three states: logged out, user mode and admin mode.
 */
package com.tellevel.rallenor.ui.core.models

enum class AuthMode {
    LOGGED_OUT,
    USER_MODE,
    ADMIN_MODE,
}
