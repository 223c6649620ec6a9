package com.tellevel.rallenor.domain.use_cases.auth

import android.content.Intent
import com.tellevel.mobile.auth.login.AuthorizationType
import com.tellevel.mobile.auth.login.AxonSignOn
import io.github.oshai.kotlinlogging.slf4j.toKLogger
import javax.inject.Inject
import kotlin.Result
import org.slf4j.LoggerFactory

class AuthUseCaseImpl @Inject constructor(
    private val axonSignOn: AxonSignOn,
) : AuthUseCase {
    /**
     * Gets the agency name or null
     */
    override fun getAgencyName(): String? = axonSignOn.getAgency()?.name

    companion object {
        /**
         * Used by both the allowed auth types and the sign-on intent, so the two always agree on
         * the token type.
         */
        val TOKEN_TYPE = AxonSignOn.TokenType.SessionV3

        val UNIVERSAL_AUTH_CLIENT_ID_DEVICE_CHECKOUT = "YOUR_UNIVERSAL_AUTH_CLIENT_ID"

        private val logger = LoggerFactory.getLogger("AuthUseCase").toKLogger()
    }

    /**
     * Returns a list of authorization types that this app is configured for.
     */
    override fun getAllowedAuthTypes(): List<AuthorizationType> =
        listOf(
            TOKEN_TYPE.authType,
            AxonSignOn.TokenType.CookieSession.authType,
        )

    /**
     * Returns an intent for the auth flow; agency selection is offered when [chooseAgency] is true
     */
    override fun getAuthIntent(chooseAgency: Boolean): Intent {
        // isSessionsV3 is logged as a fixed true and will not follow a change to TOKEN_TYPE.
        logger.atInfo {
            payload = mapOf(
                "chooseAgency" to chooseAgency,
                "isSessionsV3" to true,
                "universalAuthClientId" to UNIVERSAL_AUTH_CLIENT_ID_DEVICE_CHECKOUT,
                "tokenType" to TOKEN_TYPE.name,
            )
            message = "getAuthIntent() called"
        }

        // Agency selection is cancelled whenever chooseAgency is false, and full OAuth is always
        // enforced.
        return axonSignOn.createSignOnIntent(
            TOKEN_TYPE,
            26,
            UNIVERSAL_AUTH_CLIENT_ID_DEVICE_CHECKOUT,
            0L,
            rememberAgency = !chooseAgency,
            bypassSsoIfAllowed = false,
        )
    }

    /**
     * Log the user out.
     * @return [kotlin.Boolean] indicating success
     */
    override suspend fun logOut(): Result<Boolean> = axonSignOn.logOut()
}
