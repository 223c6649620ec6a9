package com.tellevel.mobile.auth.login

import com.tellevel.mobile.auth.api.v2.response.AgencyDeploymentInfo
import com.tellevel.mobile.auth.model.LoginConfiguration
import com.tellevel.mobile.auth.model.Subscriber

/**
 * Combines token storage and agency storage with login configuration, subscriber and region
 * tracking persistence behind one repository.
 */
interface AuthRepo : AuthStore, AgencyStore {
    /**
     * Return cached LoginConfiguration if we have one.
     */
    fun getLoginConfiguration(): LoginConfiguration?

    /**
     * Return the Subscriber object.
     */
    fun getSubscriber(): Subscriber?

    fun saveSubscriber(subscriber: Subscriber)

    /**
     * Save LoginConfiguration.
     */
    fun saveLoginConfiguration(loginConfiguration: LoginConfiguration)

    /**
     * Clear all user login credentials and tokens.
     */
    fun clearUserCredentials()

    /**
     * Remove the stored LoginConfiguration.
     */
    fun clearLoginConfiguration()

    /**
     * Store the agency deployment environment
     */
    fun saveAgencyDeploymentInfo(agencyDeploymentInfo: AgencyDeploymentInfo)

    /**
     * Store UI Region Tracking enabled or disabled
     */
    fun setRegionUiTracking(enabled: Boolean)
}
