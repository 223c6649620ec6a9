package com.tellevel.mobile.auth.login

import com.tellevel.mobile.auth.AuthToken

/**
 * Stores at most one auth token per AuthorizationType; saving a type replaces its previous token.
 */
interface AuthStore {

    /**
     * Get the authorization for the type of token you're looking for.
     */
    fun getAuthToken(tokenType: AuthorizationType): AuthToken?

    /**
     * Invalidate a given authorization and its associated refresh token.
     */
    fun invalidateAuthToken(tokenType: AuthorizationType)

    /**
     * Save a specific token
     */
    fun saveAuthorization(authToken: AuthToken)
}
