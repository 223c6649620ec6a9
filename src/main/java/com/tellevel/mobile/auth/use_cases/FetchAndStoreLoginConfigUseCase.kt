/*
 * Fetches the universal login configuration for an agency and saves it in AuthRepo only when the
 * fetch succeeds, returning it as a DataResult. On a fetch failure it logs a warning, tracks an
 * analytics event and returns a failure carrying the caught exception.
 */
package com.tellevel.mobile.auth.use_cases

import com.tellevel.mobile.auth.api.v2.LoginPublicApi
import com.tellevel.mobile.auth.login.AuthRepo
import com.tellevel.mobile.auth.model.LoginConfiguration
import com.tellevel.mobile.sdk.DataResult
import com.tellevel.mobile.sdk.analytics.AnalyticsApi
import org.slf4j.LoggerFactory
import kotlin.coroutines.cancellation.CancellationException

class FetchAndStoreLoginConfigUseCase(
    private val loginPublicApi: LoginPublicApi,
    private val authRepo: AuthRepo,
    private val analyticsApi: AnalyticsApi,
) {

    suspend operator fun invoke(agencyId: String): DataResult<LoginConfiguration> {
        logger.info("FetchAndStoreLoginConfigUseCase()")
        // Any exception from the fetch other than cancellation becomes a failure result instead of
        // being thrown.
        val loginConfiguration = try {
            loginPublicApi.getUniversalLoginConfiguration(agencyId)
        } catch (cancelEx: CancellationException) {
            // Cancellation is rethrown so the coroutine stops as requested rather than being
            // reported as a failed lookup.
            throw cancelEx
        } catch (ioEx: Exception) {
            logger.warn("fetchLoginConfiguration failed", ioEx)
            analyticsApi.trackEvent("Login configuration lookup failed")
            return DataResult.failure(ioEx)
        }
        // An exception thrown while saving is not caught here and reaches the caller.
        authRepo.saveLoginConfiguration(loginConfiguration)
        return DataResult.success(loginConfiguration)
    }

    companion object {
        private val logger = LoggerFactory.getLogger("FetchAndStoreLoginConfigUseCase")
    }
}
