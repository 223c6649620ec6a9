/*
 * Acts as a front end over the auth dependencies: it builds intents that open EnterAgencyActivity
 * for sign-on or agency entry, reads the stored agency, subscriber and tokens from authRepo, and
 * logs out. Both public intent builders pass their options to getLoginIntent, which maps them onto
 * EnterAgencyActivity.createIntent. Logout sends a server request for each token type that has a
 * stored token. It then always clears agency-bound preferences and then user credentials, whatever
 * the requests return. The Result it returns reports failure only when failed requests outnumber
 * successful ones.
 */
package com.tellevel.mobile.auth.login

import android.content.Context
import android.content.Intent
import androidx.annotation.VisibleForTesting
import com.tellevel.mobile.auth.AuthExternalDependencies
import com.tellevel.mobile.auth.AuthInternalDependencies
import com.tellevel.mobile.auth.AuthToken
import com.tellevel.mobile.auth.api.v2.DeviceAuthApi
import com.tellevel.mobile.auth.api.v2.SubscriberApi
import com.tellevel.mobile.auth.cache.AgencyBoundSharedPrefsRegistry
import com.tellevel.mobile.auth.model.Agency
import com.tellevel.mobile.auth.model.Subscriber
import com.tellevel.mobile.auth.use_cases.FetchAndStoreAgencyDeploymentInfoUseCase
import com.tellevel.mobile.auth.use_cases.FetchAndStoreAgencyUseCase
import com.tellevel.mobile.auth.use_cases.FetchAndStoreLoginConfigUseCase
import org.slf4j.LoggerFactory

/**
 * Each collaborator is read once from authInternalDependencies when the instance is built. The
 * settings in externalAuthDependencies supply the default client ids and SSO bypass flag for
 * createSignOnIntent.
 */
class AxonSignOn(private val authInternalDependencies: AuthInternalDependencies) {
    private val externalAuthDependencies: AuthExternalDependencies =
        authInternalDependencies.externalAuthDependencies
    private val appContext: Context = authInternalDependencies.appContext
    private val authRepo = authInternalDependencies.authRepo
    private val loginService = authInternalDependencies.loginService
    private val loginHelper = authInternalDependencies.loginHelper
    private val deviceAuthApi: DeviceAuthApi = authInternalDependencies.deviceAuthApi
    private val fetchAndStoreAgency: FetchAndStoreAgencyUseCase = authInternalDependencies.fetchAndStoreAgencyUseCase
    private val fetchAndStoreAgencyDeploymentInfoUseCase: FetchAndStoreAgencyDeploymentInfoUseCase =
        authInternalDependencies.fetchAndStoreAgencyDeploymentInfoUseCase
    private val fetchAndStoreLoginConfig: FetchAndStoreLoginConfigUseCase =
        authInternalDependencies.fetchAndStoreLoginConfigUseCase
    private val agencyBoundSharedPrefsRegistry: AgencyBoundSharedPrefsRegistry =
        authInternalDependencies.agencyBoundSharedPrefsRegistry

    private val subscriberApi: SubscriberApi = authInternalDependencies.subscriberApi

    /**
     * Ties each public token kind to one AuthorizationType. hasValidAuthToken and logOut both look
     * up tokens through authType, so a new entry here is also covered by logOut.
     */
    enum class TokenType(val authType: AuthorizationType) {
        CookieSession(AuthorizationType.CookieSession),

        OAuthDeviceAssignment(AuthorizationType.OAuth_DeviceAssignment),

        OAuth_Unscoped(AuthorizationType.OAuth_Unscoped),

        SessionV3(AuthorizationType.SessionV3)
    }

    private val logger = LoggerFactory.getLogger((this::class.java.simpleName))

    /**
     * Creates an intent that opens the agency entry and sign-in screen.
     */
    @Deprecated("Use AxonAuth.isAuthorized API instead to get consolidated status of AxonSignOn and OAuth.")
    @JvmOverloads
    fun createSignOnIntent(
        tokenType: TokenType = TokenType.CookieSession,
        ecomClientId: Int = externalAuthDependencies.authSettings.ecomClientId,
        @AxonSignOnConstants.MobileAuthClient universalAuthClientId: String? = externalAuthDependencies.authSettings.universalAuthClientId,
        expiry: Long? = null,
        rememberAgency: Boolean = false,
        bypassSsoIfAllowed: Boolean = externalAuthDependencies.authSettings.bypassSsoIfAllowed,
        isNewLogin: Boolean = false,
        isAgencyEntry: Boolean = false,
        loginHint: String? = null
    ): Intent {
        // getLoginIntent has its own defaults (null universalAuthClientId, no SSO bypass). This
        // method therefore passes every value explicitly, so the settings-based defaults declared
        // above are the ones that apply.
        return getLoginIntent(
            authorizationType = tokenType.authType,
            ecomClientId = ecomClientId,
            universalAuthClientId = universalAuthClientId,
            expiry = expiry,
            rememberAgency = rememberAgency,
            bypassSsoIfAllowed = bypassSsoIfAllowed,
            isNewLogin = isNewLogin,
            isAgencyEntry = isAgencyEntry,
            loginHint = loginHint
        )
    }

    /**
     * Creates an intent to go to agency entry screen.
     */
    @Deprecated("Use AxonAuth.signOn with validateAgency API instead for consistent status API.")
    fun createAgencyEntryIntent(isAgencyEntry: Boolean): Intent {
        // Uses AGENCY_ONLY with an ecomClientId of -1 in place of the configured id. All other
        // options keep getLoginIntent's defaults: no expiry, no SSO bypass and no prefill.
        return getLoginIntent(
            authorizationType = AuthorizationType.AGENCY_ONLY, ecomClientId = -1, isAgencyEntry = isAgencyEntry
        )
    }

    @VisibleForTesting
    @Deprecated("")
    fun getLoginIntent(
        authorizationType: AuthorizationType,
        ecomClientId: Int = externalAuthDependencies.authSettings.ecomClientId,
        universalAuthClientId: String? = null,
        expiry: Long? = null,
        rememberAgency: Boolean = false,
        bypassSsoIfAllowed: Boolean = false,
        isNewLogin: Boolean = false,
        isAgencyEntry: Boolean = false,
        loginHint: String? = null
    ): Intent {
        // Parameters are renamed on the way through: expiry becomes maxAgeSeconds, rememberAgency
        // becomes sendToLogin, isAgencyEntry becomes allowCustomDomain and loginHint becomes
        // agencyPrefill. Keep both sides in step when changing either one.
        return EnterAgencyActivity.createIntent(
            context = appContext,
            authType = authorizationType,
            clientAuthId = ecomClientId,
            universalAuthClientId = universalAuthClientId,
            maxAgeSeconds = expiry,
            sendToLogin = rememberAgency,
            shouldBypassSso = bypassSsoIfAllowed,
            allowCustomDomain = isAgencyEntry,
            agencyPrefill = loginHint
        )
    }

    /**
     * Returns the information about logged-in agency.
     */
    fun getAgency(): Agency? {
        return authRepo.getAgency()
    }

    /**
     * Subscriber information of the current logged-in user.
     */
    val subscriber: Subscriber?
        get() {
            val localUser = authRepo.getSubscriber()
            // A stored subscriber whose username has length zero is treated the same as no
            // subscriber, so callers get null in both cases.
            if (localUser != null && localUser.username.length > 0) {
                return localUser
            }
            return null
        }

    fun hasValidAuthToken(tokenType: TokenType): Boolean {
        val authToken = authRepo.getAuthToken(tokenType.authType)
        // A missing token counts as invalid; otherwise the answer is whatever isMaybeValid reports
        // for the stored token.
        return authToken != null && authToken.isMaybeValid()
    }

    /**
     * Clear user info and log out user.
     */
    suspend fun logOut(): Result<Boolean> {
        logger.info("logOut() called")
        // Only token types with a stored token get a server logout. For example, if only a
        // SessionV3 token is stored, exactly one request is made.
        val availableTokens = TokenType.values().filter {
            authRepo.getAuthToken(it.authType) != null
        }
        // With no stored tokens, no request is sent: local state is cleared and success is
        // returned.
        if (availableTokens.isEmpty()) {
            // Clean up the acquired preferences for the active agency
            clearAgencyBoundPreferences()
            clearUserCredentials()
            return Result.success(true)
        }
        val responses = availableTokens.map {
            // Requests run one after another in token-type order. A failure is logged but does not
            // stop the remaining requests.
            loginService.logout(it.authType).onFailure { error ->
                logger.warn("failed to logout user", error)
            }
        }
        // Count number of successes and failures, for simplicity consider most returned Result
        // is result of logout
        val failures = responses.filterNot { it.isSuccess }
        // Local cleanup below runs before the outcome is judged, so the user is logged out locally
        // even when failure is reported.
        val success = responses.filter { it.isSuccess }

        // Clean up the acquired preferences for the active agency
        clearAgencyBoundPreferences()
        // Lastly clear the user credentials
        clearUserCredentials()

        // Only a strict majority of failures is reported. For example, 2 failures and 1 success
        // gives failure, while 1 failure and 1 success gives success(true).
        if (failures.size > success.size) {
            // A failure happened for most of the logout request; report the last failure
            return responses.findLast {
                // Picks the last failed Result in token-type order, so its error is the one the
                // caller sees.
                !it.isSuccess
            }
                ?: Result.failure(UnknownError("unexpected error"))
        }

        return Result.success(true)
    }

    /**
     * Every per-agency service that stores everything in shared preferences should register its
     * [SharedPreferences] file name with [agencyBoundSharedPrefsRegistry] so that, here, we clear
     * it on logout.
     */
    private fun clearAgencyBoundPreferences() {
        logger.info("removing all agency preferences")
        agencyBoundSharedPrefsRegistry.removeAllSharedPreferences()
    }

    fun clearUserCredentials() {
        // Clears only local credentials through authRepo. Unlike logOut, it sends no logout
        // request and leaves agency-bound preferences in place.
        authRepo.clearUserCredentials()
    }

    companion object {
        /**
         * Builds the internal dependency set with AuthInternalDependencies.getInstance before
         * constructing the instance.
         */
        fun fromExternalDependencies(externalAuthDependencies: AuthExternalDependencies): AxonSignOn {
            return AxonSignOn(
                AuthInternalDependencies.getInstance(externalAuthDependencies)
            )
        }
    }
}
