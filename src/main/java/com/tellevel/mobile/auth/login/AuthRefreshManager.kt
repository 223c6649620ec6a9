/*
 * Refreshes an auth token, then saves the new token in the repository. performRefresh is
 * synchronized on the manager, so concurrent callers queue. A caller whose token was already
 * replaced gets the stored token back instead of refreshing again, or a failure if the stored
 * token was cleared. Tokens under 60 seconds old are refused. Failures come back inside Result
 * rather than being thrown.
 */
package com.tellevel.mobile.auth.login

import androidx.annotation.WorkerThread
import com.tellevel.mobile.auth.AuthToken
import java.time.Instant
import okhttp3.OkHttpClient
import org.slf4j.LoggerFactory

/**
 * Performs refresh logic.
 */
class AuthRefreshManager(private val authRepo: AuthRepo) {

    private val logger = LoggerFactory.getLogger("AuthRefreshManager")

    /**
     * The `synchronized` prevents refreshing the token multiple times in parallel.
     */
    @WorkerThread
    @Synchronized
    fun performRefresh(authToken: AuthToken, authRefreshService: AuthRefreshService, okHttpClient: OkHttpClient, clientId: String): Result<AuthToken> {
        logger.info("perform token refresh")

        val currentFromRepo = authRepo.getAuthToken(authToken.type)
        if (authToken.secret != currentFromRepo?.secret) {
            logger.info("auth token already updated, likely from another API call")
            return currentFromRepo?.let {
                Result.success(currentFromRepo)
            } ?: Result.failure(Exception("auth token was cleared while refreshing"))
        }

        // Example: a token created 30 seconds ago fails here, while one created 90 seconds ago
        // goes on to the network call.
        if (authToken.createdAt.isAfter(Instant.now().minusSeconds(60))) {
            return Result.failure(Exception("token recently created, cannot refresh"))
        }

        return authRefreshService.fetchRefreshToken(authToken, okHttpClient, clientId)
            .onSuccess {
                authRepo.saveAuthorization(it)
            }.onFailure {
                logger.warn("token refresh failed: ${it.javaClass.name}: ${it.message}")
            }
    }

}
