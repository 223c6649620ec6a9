/*
 * Authorization kinds; the cookie token request accepts only OAuth_Unscoped and
 * OAuth_DeviceAssignment.
 */
package com.tellevel.mobile.auth.login;

public enum AuthorizationType {
    AGENCY_ONLY,
    CookieSession,
    OAuth_Unscoped,
    OAuth_DeviceAssignment,
    LOGIN,

    SessionV3,
}
