/*
 * Fetches the agency deployment info from the public login API and stores it in AuthRepo only when
 * the fetch succeeds, returning it wrapped in a DataResult. A failed fetch is logged, reported to
 * analytics and returned as a failure, so nothing is saved.
 */
package com.tellevel.mobile.auth.use_cases

import com.tellevel.mobile.auth.api.v2.LoginPublicApi
import com.tellevel.mobile.auth.api.v2.response.AgencyDeploymentInfo
import com.tellevel.mobile.auth.login.AuthRepo
import com.tellevel.mobile.sdk.DataResult
import com.tellevel.mobile.sdk.analytics.AnalyticsApi
import org.slf4j.LoggerFactory
import kotlin.coroutines.cancellation.CancellationException

class FetchAndStoreAgencyDeploymentInfoUseCase(
    private val loginPublicApi: LoginPublicApi,
    private val authRepo: AuthRepo,
    private val analyticsApi: AnalyticsApi,
) {

    suspend operator fun invoke(): DataResult<AgencyDeploymentInfo> {
        logger.info("FetchAndStoreAgencyDeploymentInfoUseCase()")
        // Any exception from the fetch other than cancellation becomes a failure result instead
        // of being thrown, so callers only need to check the result.
        val agencyDeploymentInfo = try {
            loginPublicApi.getAgencyDeploymentInfo()
        } catch (cancelEx: CancellationException) {
            // Cancellation is rethrown because the broader Exception catch below would otherwise
            // swallow coroutine cancellation and report it as a lookup failure.
            throw cancelEx
        } catch (ioEx: Exception) {
            logger.warn("fetchAgencyDeploymentInfo failed", ioEx)
            analyticsApi.trackEvent("Agency deployment info lookup failed")
            return DataResult.failure(ioEx)
        }
        // This runs only after a successful fetch, and an exception thrown while saving is not
        // caught, so it reaches the caller.
        authRepo.saveAgencyDeploymentInfo(agencyDeploymentInfo)
        return DataResult.success(agencyDeploymentInfo)
    }

    companion object {
        private val logger = LoggerFactory.getLogger("FetchAndStoreAgencyDeploymentInfoUseCase")
    }
}
