package com.tellevel.mobile.auth.login

import com.tellevel.mobile.auth.login.universal.AuthStateManager
import com.tellevel.mobile.sdk.RealtimeClock

/**
 * Hands out the [AuthRefreshService] able to refresh a given [AuthorizationType],
 * creating each service once and reusing it afterwards.
 */
class AuthRefreshServiceLocator(
    private val authRepo: AuthRepo,
    private val authStateManager: AuthStateManager,
    private val realtimeClock: RealtimeClock
) {

    /**
     * Cache our services here
     */
    private val services = mutableMapOf<AuthorizationType, AuthRefreshService>()

    /**
     * Given a [tokenType], return a class that can refresh it
     */
    fun getRefreshServiceForAuthorizationType(
        tokenType: AuthorizationType
    ): AuthRefreshService? {
        // Only SessionV3 has a refresh service; every other type yields null, and no service is
        // cached for it.
        return when (tokenType) {
            AuthorizationType.SessionV3 -> {
                // The service is built on first request and reused, so every caller shares one
                // instance per type.
                services.getOrPut(tokenType) {
                    AxonSessionV3RefreshService(
                        authRepo,
                        authStateManager,
                        realtimeClock
                    )
                }
            }
            else -> null
        }
    }
}
