/*
 * Creates the app's data layer by calling AppModule's provider functions directly, each held in a
 * lazy property. Each object is therefore built once on first use and then shared. Dependencies
 * chain from the external auth dependencies to axonSignOn and the Retrofit builder, then to the
 * Ecom API and its retrying wrapper, and from that to the repositories and use cases the tests
 * call. The log uploader reuses the same Retrofit builder and axonSignOn.
 */
package com.tellevel.rallenor.data

import com.tellevel.mobile.auth.AuthExternalDependencies
import com.tellevel.mobile.auth.AuthTestApp
import com.tellevel.rallenor.data.remote.EcomApiWrapperWithRetry
import com.tellevel.rallenor.data.remote.repository.DeviceHomeRepositoryImpl
import com.tellevel.rallenor.data.remote.repository.DockRepositoryImpl
import com.tellevel.rallenor.di.AppModule
import com.tellevel.rallenor.domain.use_cases.assign_device.AssignDeviceUseCaseImpl
import com.tellevel.rallenor.domain.use_cases.assign_device.PollAvailableDevicesUseCaseImpl
import com.tellevel.rallenor.domain.use_cases.assign_rfid_card.AssignRfidCardUseCaseImpl
import com.tellevel.rallenor.domain.use_cases.assign_rfid_card.GetActiveUserListUseCaseImpl
import com.tellevel.rallenor.domain.use_cases.auth.AuthUseCaseImpl
import com.tellevel.rallenor.domain.use_cases.core.GetAgencyIdUseCaseImpl

/**
 * The app's data layer wired as AppModule and the checked-in Dagger component wire it (RalleNorApplication
 * itself joins the build with its Hilt start), on the auth dependencies that AppModule provides, pointed at
 * the stand-in server through the rallenor.overrideUrl setting.
 */
class DataLayerTestApp : AuthTestApp() {

    /**
     * Every other property here is built from these dependencies, so setting the property in this
     * block puts it in place before any provider below runs.
     */
    override val externalAuthDependencies: AuthExternalDependencies by lazy {
        System.setProperty("rallenor.overrideUrl", server.baseUrl)
        // One preferences getter is shared by the auth repo and the dependencies, so both read the
        // same stored tokens.
        val prefs = AppModule.provideSharedPreferencesGetter(this)
        AppModule.provideAuthExternalDependencies(
            this, AppModule.provideAnalyticsApi(), AppModule.provideAuthRepo(prefs), AppModule.provideApplicationSettings(this), prefs,
        )
    }

    val axonSignOn by lazy { AppModule.provideAxonSignOn(externalAuthDependencies) }
    /**
     * Shared by ecomApi and logUploader, so both use the same auth setup.
     */
    private val retrofitBuilder by lazy { AppModule.provideRetrofitBuilder(AppModule.provideAuthInternalDependencies(externalAuthDependencies)) }
    private val getAgencyId by lazy { AppModule.provideGetAgencyIdUseCase(GetAgencyIdUseCaseImpl(axonSignOn)) }
    private val ecomApi by lazy { AppModule.provideEcomApi(retrofitBuilder, AppModule.provideAuthUseCase(AuthUseCaseImpl(axonSignOn))) }
    /**
     * Only this retrying wrapper is exposed; use cases and repositories all call the server
     * through it.
     */
    val ecomApiWrapper by lazy {
        AppModule.provideEcomApiWrapper(EcomApiWrapperWithRetry(getAgencyId, ecomApi, AppModule.provideGson(), AppModule.provideIoDispatcher()))
    }
    /**
     * The saved pooling location lives in AppCache on the preferences DataStore. This repository
     * is also passed to assignDevice and pollAvailableDevices, so a home saved through it is the
     * one they use.
     */
    val deviceHomeRepository by lazy {
        AppModule.provideDeviceHomeRepository(DeviceHomeRepositoryImpl(
            ecomApiWrapper, getAgencyId, AppCache(AppModule.providePreferencesDataStore(this), AppModule.provideGson()),
        ))
    }
    val dockRepository by lazy { AppModule.provideDockRepository(DockRepositoryImpl(ecomApiWrapper)) }
    val getActiveUserList by lazy { AppModule.provideGetActiveUserListUseCase(GetActiveUserListUseCaseImpl(ecomApiWrapper)) }
    val assignRfidCard by lazy { AppModule.provideAssignRfidCardUseCase(AssignRfidCardUseCaseImpl(ecomApiWrapper)) }
    val assignDevice by lazy { AppModule.provideAssignDeviceUseCase(AssignDeviceUseCaseImpl(deviceHomeRepository, ecomApiWrapper)) }
    val pollAvailableDevices by lazy {
        AppModule.providePollAvailableDevicesUseCase(PollAvailableDevicesUseCaseImpl(ecomApiWrapper, deviceHomeRepository))
    }
    val logUploader by lazy { AppModule.provideLogUploader(this, axonSignOn, AppModule.provideLogUploadApi(retrofitBuilder)) }
}
