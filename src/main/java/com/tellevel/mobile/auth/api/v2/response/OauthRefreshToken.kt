package com.tellevel.mobile.auth.api.v2.response

import androidx.annotation.Keep

/**
 * OauthRefreshToken
 *
 * This tracks the Token that is provided to the API client to access the API and the refresh token that can be used to fetch a new token
 */
@Keep
data class OauthRefreshToken(val expires_in: Long, val access_token: String, val refresh_token: String, val refresh_token_expires_in: Long)
