package com.tellevel.mobile.auth.login

import androidx.annotation.WorkerThread
import com.tellevel.mobile.auth.AuthToken
import okhttp3.OkHttpClient

/**
 * Performs the network call to refresh the auth token.
 */
public interface AuthRefreshService {

    /**
     * Makes a network call, so it must run off the main thread. The caller saves the returned
     * token on success.
     */
    @WorkerThread
    public fun fetchRefreshToken(
        authToken: AuthToken,
        okHttpClient: OkHttpClient,
        clientId: String
    ): Result<AuthToken>

}
