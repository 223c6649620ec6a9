package com.tellevel.rallenor.domain.use_cases.auth

import android.content.Intent
import com.tellevel.mobile.auth.login.AuthorizationType
import kotlin.Result

/**
 * Sign-on operations for the app: agency lookup, allowed auth types, sign-in intent and logout.
 */
interface AuthUseCase {
    /**
     * Gets the agency name or null
     */
    fun getAgencyName(): String?

    /**
     * Returns a list of authorization types that this app is configured for.
     */
    fun getAllowedAuthTypes(): List<AuthorizationType>

    /**
     * Returns an intent for the auth flow; agency selection is offered when [chooseAgency] is true
     */
    fun getAuthIntent(chooseAgency: Boolean): Intent

    /**
     * Log the user out.
     * @return [kotlin.Boolean] indicating success
     */
    suspend fun logOut(): Result<Boolean>
}
