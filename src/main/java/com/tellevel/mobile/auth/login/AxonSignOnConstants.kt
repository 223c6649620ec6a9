/*
 * Holds the source-retained MobileAuthClient annotation used on createSignOnIntent's
 * universalAuthClientId.
 */
package com.tellevel.mobile.auth.login

object AxonSignOnConstants {
    @Retention(AnnotationRetention.SOURCE)
    annotation class MobileAuthClient
}
