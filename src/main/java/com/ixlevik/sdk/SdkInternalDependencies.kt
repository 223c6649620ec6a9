/*
 * Builds the SDK's internal object graph once per process from the host-supplied dependencies:
 * auth internals, sign-on, connectivity, the license database, the config service and manager, and
 * a view-model factory. Properties initialize in declaration order, so later ones rely on earlier
 * ones; for example, connectivity needs connectivityManager and authInternalDependencies. Only
 * analytics, sign-on and the view-model factory are exposed to callers.
 */
package com.ixlevik.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import com.tellevel.mobile.auth.AuthExternalDependencies
import com.tellevel.mobile.auth.AuthInternalDependencies
import com.tellevel.mobile.auth.login.AxonSignOn
import com.tellevel.mobile.sdk.analytics.AnalyticsApi
import com.ixlevik.sdk.config.MobileConfigManager
import com.ixlevik.sdk.config.MobileConfigManagers
import com.ixlevik.sdk.config.MobileConfigService
import com.ixlevik.sdk.license.LicenseDatabase
import com.ixlevik.sdk.model.config.MobileConfig
import com.ixlevik.sdk.util.Connectivity
import com.ixlevik.sdk.viewmodel.SdkViewModelFactory

class SdkInternalDependencies private constructor(
    dependencies: SdkExternalDependencies
) {
    private val context = dependencies.applicationContext
    private val externalAuthDependencies = dependencies.externalAuthDependencies
    private val analyticsApi: AnalyticsApi = dependencies.externalAuthDependencies.analyticsApi
    private val authInternalDependencies = AuthInternalDependencies.getInstance(externalAuthDependencies)

    private val axonSignOn: AxonSignOn = AxonSignOn.fromExternalDependencies(externalAuthDependencies)
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val connectivity = Connectivity(connectivityManager, authInternalDependencies.okHttpClientCreator)
    private val licenseDatabase = LicenseDatabase(context.assets)
    private val mobileConfigService = MobileConfigService(context, axonSignOn, externalAuthDependencies.authSettings.appInstallId, authInternalDependencies.retrofitBuilder)
    private val mobileConfigManager: MobileConfigManager<out MobileConfig> = MobileConfigManagers.getInstance(context, authInternalDependencies.gson, mobileConfigService, dependencies.mobileConfigClass)
    private val sdkViewModelFactory = SdkViewModelFactory(mobileConfigManager, authInternalDependencies.analyticsApi)

    companion object {
        // The singleton keeps the application Context in a static field, and that lint warning is
        // suppressed.
        @SuppressLint("StaticFieldLeak")
        @Volatile private var instance: SdkInternalDependencies? = null

        fun getInstance(sdkExternalDependencies: SdkExternalDependencies): SdkInternalDependencies {
            // Double-checked locking. @Volatile makes the published instance visible to other
            // threads, and the second null check inside synchronized stops two threads from both
            // constructing one. Once an instance exists, later arguments are ignored.
            return instance ?: synchronized(this) {
                instance ?: SdkInternalDependencies(sdkExternalDependencies).also { instance = it }
            }
        }
    }

    fun getAnalyticsApi() = analyticsApi
    fun getAxonSignOn() = axonSignOn
    fun getSdkViewModelFactory() = sdkViewModelFactory
}
