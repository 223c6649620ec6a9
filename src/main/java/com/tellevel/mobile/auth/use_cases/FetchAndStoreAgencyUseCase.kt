/*
 * Fetches an agency by id and tries to save it in AuthRepo. When the save reports success, it
 * turns region UI tracking off and clears the stored login configuration. In every case where the
 * fetch succeeded, it then records analytics properties and a "Set Agency" event. Only fetch
 * failures become failure results, so callers get success with the fetched agency even when the
 * save returned false.
 */
package com.tellevel.mobile.auth.use_cases

import com.tellevel.mobile.auth.api.v2.LoginPublicApi
import com.tellevel.mobile.auth.login.AuthRepo
import com.tellevel.mobile.auth.model.Agency
import com.tellevel.mobile.sdk.DataResult
import com.tellevel.mobile.sdk.analytics.AnalyticsApi
import com.tellevel.mobile.sdk.analytics.PropertyPair
import com.tellevel.mobile.sdk.obfuscation.Obfuscator
import org.slf4j.LoggerFactory
import kotlin.coroutines.cancellation.CancellationException
import java.net.URISyntaxException

class FetchAndStoreAgencyUseCase(
    private val loginPublicApi: LoginPublicApi,
    private val authRepo: AuthRepo,
    private val analyticsApi: AnalyticsApi,
) {

    suspend operator fun invoke(agencyId: String): DataResult<Agency> {
        val obtainedAgency = try {
            loginPublicApi.getAgency(agencyId)
        } catch (cancelEx: CancellationException) {
            throw cancelEx
        } catch (ioEx: Exception) {
            logger.warn("fetchAgency failed", ioEx)
            analyticsApi.trackEvent("Agency Lookup Failed")
            return DataResult.failure(ioEx)
        }
        val isAgencySet = setAgencyInAuthRepo(obtainedAgency)
        if (isAgencySet) {
            authRepo.setRegionUiTracking(false)
            // This runs only when saveAgency returned true, so a failed save leaves the existing
            // login configuration in place.
            authRepo.clearLoginConfiguration()
        }
        trackSetAgencyEvent(obtainedAgency, isAgencySet)
        return DataResult.success(obtainedAgency)
    }

    /**
     * Returns saveAgency's own result, or false when it throws URISyntaxException; any other
     * exception propagates out of invoke.
     */
    private fun setAgencyInAuthRepo(obtained: Agency): Boolean {
        return try {
            authRepo.saveAgency(obtained)
        } catch (e: URISyntaxException) {
            logger.error("Failed to set agency", e)
            false
        }
    }

    private fun trackSetAgencyEvent(obtained: Agency, isAgencySet: Boolean) {
        val obfuscatedAgencyId = Obfuscator.obfuscateGuid(obtained.id)
        val props = mutableListOf(PropertyPair("Agency ID", obfuscatedAgencyId), PropertyPair("Agency Set", true))
        if (isAgencySet) {
            props.add(PropertyPair("Agency Name", obfuscatedAgencyId))
        }
        // The same list goes to both global event properties and user profile properties; the
        // "Agency Name" entry is present only when the save succeeded.
        analyticsApi.registerGlobalEventProperties(props)
        analyticsApi.setUserProfileProperties(props)
        analyticsApi.trackEvent("Set Agency", PropertyPair("Agency ID", obfuscatedAgencyId))
    }

    companion object {
        private val logger = LoggerFactory.getLogger("FetchAndStoreAgencyUseCase")
    }
}
