/*
 * Builds the Retrofit requests for the three kinds of mobile config. Each getter reads the current
 * agency from the sign-on object. It combines that agency with the installation id and app version
 * fixed at construction. So every read returns a new request for whichever agency is signed in at
 * that moment. The config managers pull these requests through their call properties and enqueue
 * them.
 */
package com.ixlevik.sdk.config

import android.content.Context
import android.content.pm.PackageManager
import androidx.annotation.VisibleForTesting
import com.tellevel.mobile.auth.login.AuthorizationType
import com.tellevel.mobile.auth.login.AxonSignOn
import com.tellevel.mobile.auth.network.RetrofitBuilder
import com.ixlevik.sdk.model.config.CaptureConfig
import com.ixlevik.sdk.model.config.DeviceManagerConfig
import com.ixlevik.sdk.model.config.ViewConfig
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * This class is responsible for constructing the [MobileConfig] endpoints.
 *
 * Generally, the constructor taking a [Context] should be used unless there's a good reason to do
 * otherwise.
 *
 * @param axonSignOn, required to get the current agency
 * @param installationId, the id that uniquely identifies this device from others
 * @param builder, retrofit builder that will be used to construct the final service implementation
 *
 */
class MobileConfigService @VisibleForTesting constructor(
    private val axonSignOn: AxonSignOn,
    private val installationId: String,
    builder: RetrofitBuilder,
    private val version: Int,
) {

    // Default constructor
    constructor(
        context: Context,
        axonSignOn: AxonSignOn,
        installationId: String,
        builder: RetrofitBuilder,
    ) : this(
        axonSignOn,
        installationId,
        builder,
        getVersionFromContext(context),
    )

    /**
     * Created once per service instance with both authorization types listed, and reused by every
     * getter below.
     */
    private val service = builder.getService(
        ConfigService::class.java,
        listOf(
            AuthorizationType.SessionV3,
            AuthorizationType.CookieSession,
        ),
    )

    val captureConfig: Call<CaptureConfig>
        get() {
            // A missing agency or a null agency id becomes an empty string, so a request is still
            // built when no agency is available.
            val agencyId = axonSignOn.getAgency()?.id ?: ""
            return service.getCaptureConfig(agencyId, installationId, version)
        }

    val deviceManagerConfig: Call<DeviceManagerConfig>
        get() {
            val agencyId = axonSignOn.getAgency()?.id ?: ""
            return service.getDeviceManagerConfig(agencyId, installationId, version)
        }

    val viewConfig: Call<ViewConfig>
        get() {
            val agencyId = axonSignOn.getAgency()?.id ?: ""
            return service.getViewConfig(agencyId, installationId, version)
        }

    companion object {
        /**
         * Lives in the companion because the secondary constructor needs the version before this()
         * runs, when instance members can't yet be used. If the package lookup fails, construction
         * stops with a RuntimeException.
         */
        private fun getVersionFromContext(context: Context): Int =
            try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                throw RuntimeException("Cannot determine application version number.")
            }
    }

    interface ConfigService {
        @GET("/api/v1/agencies/{agencyId}/mobile/config?clientType=axon_capture_android")
        fun getCaptureConfig(
            @Path("agencyId") agencyId: String?,
            @Query("clientId") clientId: String?,
            @Query("clientVersion") clientVersion: Int,
        ): Call<CaptureConfig>

        @GET("/api/v1/agencies/{agencyId}/mobile/config?clientType=axon_device_manager_android")
        fun getDeviceManagerConfig(
            @Path("agencyId") agencyId: String?,
            @Query("clientId") clientId: String?,
            @Query("clientVersion") clientVersion: Int,
        ): Call<DeviceManagerConfig>

        @GET("/api/v1/agencies/{agencyId}/mobile/config?clientType=axon_view_android")
        fun getViewConfig(
            @Path("agencyId") agencyId: String?,
            @Query("clientId") clientId: String?,
            @Query("clientVersion") clientVersion: Int,
        ): Call<ViewConfig>
    }
}
