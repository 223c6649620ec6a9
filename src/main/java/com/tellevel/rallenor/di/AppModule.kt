/*
 * Wires the app's object graph for Hilt at application scope, binding interfaces to their
 * implementation classes and building the auth stack, network services, preference storage and
 * platform services. SharedPreferencesGetter feeds AuthRepo, which joins analytics and
 * ApplicationSettings in AuthExternalDependencies. From those come AuthInternalDependencies and
 * AxonSignOn, and the RetrofitBuilder taken from AuthInternalDependencies creates both EcomApi and
 * LogUploadApi. AxonSignOn and LogUploadApi then build the log uploader. Hilt orders construction
 * from the parameter types, so no provider is called by hand except the private helpers.
 */
package com.tellevel.rallenor.di

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.work.WorkManager

import com.tellevel.rallenor.RalleNorApplication
import com.tellevel.rallenor.data.LogUploaderImpl
import com.tellevel.rallenor.data.NetworkConnectionStatus
import com.tellevel.rallenor.data.NetworkConnectionStatusImpl
import com.tellevel.rallenor.data.remote.EcomApi
import com.tellevel.rallenor.data.remote.EcomApiWrapper
import com.tellevel.rallenor.data.remote.EcomApiWrapperWithRetry
import com.tellevel.rallenor.data.remote.repository.DeviceHomeRepository
import com.tellevel.rallenor.data.remote.repository.DeviceHomeRepositoryImpl
import com.tellevel.rallenor.data.remote.repository.DockRepository
import com.tellevel.rallenor.data.remote.repository.DockRepositoryImpl
import com.tellevel.rallenor.domain.use_cases.assign_device.AssignDeviceUseCase
import com.tellevel.rallenor.domain.use_cases.assign_device.AssignDeviceUseCaseImpl
import com.tellevel.rallenor.domain.use_cases.assign_device.PollAvailableDevicesUseCase
import com.tellevel.rallenor.domain.use_cases.assign_device.PollAvailableDevicesUseCaseImpl
import com.tellevel.rallenor.domain.use_cases.assign_rfid_card.AssignRfidCardUseCase
import com.tellevel.rallenor.domain.use_cases.assign_rfid_card.AssignRfidCardUseCaseImpl
import com.tellevel.rallenor.domain.use_cases.assign_rfid_card.GetActiveUserListUseCase
import com.tellevel.rallenor.domain.use_cases.assign_rfid_card.GetActiveUserListUseCaseImpl
import com.tellevel.rallenor.domain.use_cases.auth.AuthUseCase
import com.tellevel.rallenor.domain.use_cases.auth.AuthUseCaseImpl
import com.tellevel.rallenor.domain.use_cases.core.GetAgencyIdUseCase
import com.tellevel.rallenor.domain.use_cases.core.GetAgencyIdUseCaseImpl
import com.tellevel.rallenor.domain.use_cases.logs.UploadLogsUseCase
import com.tellevel.rallenor.domain.use_cases.logs.UploadLogsUseCaseImpl
import com.tellevel.rallenor.util.AppAnalyticsApi
import com.tellevel.rallenor.util.HardKeyboardEventListener
import com.tellevel.rallenor.util.RfidScannerReader
import com.tellevel.rallenor.util.RfidScannerReaderImpl
import com.tellevel.mobile.auth.AuthExternalDependencies
import com.tellevel.mobile.auth.AuthInternalDependencies
import com.tellevel.mobile.auth.AuthSettings
import com.tellevel.mobile.auth.InternalAuthOptions
import com.tellevel.mobile.auth.cache.SharedPreferencesGetter
import com.tellevel.mobile.auth.cache.SharedPreferencesGetterImpl
import com.tellevel.mobile.auth.login.AuthRepo
import com.tellevel.mobile.auth.login.AuthRepoSharedPrefs
import com.tellevel.mobile.auth.login.AxonSignOn
import com.tellevel.mobile.auth.network.RetrofitBuilder
import com.tellevel.mobile.logging.LogFrameworkV2
import com.tellevel.mobile.sdk.analytics.AnalyticsApi
import com.ixlevik.sdk.ApplicationSettings
import com.ixlevik.sdk.network.services.LogUploadApi
import com.google.gson.Gson

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import java.io.File

import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    private fun provideRfidScannerReaderImpl(): RfidScannerReaderImpl {
        return RfidScannerReaderImpl.getInstance()
    }

    /**
     * Supplies the analytics object that is handed to the auth library through
     * AuthExternalDependencies.
     */
    @Provides
    @Singleton
    fun provideAnalyticsApi(): AnalyticsApi {
        return AppAnalyticsApi()
    }

    @Provides
    fun provideApplication(
        @ApplicationContext appContext: Context
    ): RalleNorApplication {
        // This throws ClassCastException if the running Application is not a
        // RalleNorApplication, for example under a test runner with another Application
        // class.
        return appContext as RalleNorApplication
    }

    /**
     * The installation id this object reports is read by the authSettings getter below.
     */
    @Provides
    @Singleton
    fun provideApplicationSettings(
        @ApplicationContext context: Context
    ): ApplicationSettings {
        return ApplicationSettings.getInstance(context)
    }

    @Provides
    @Singleton
    fun provideAssignDeviceUseCase(
        impl: AssignDeviceUseCaseImpl
    ): AssignDeviceUseCase {
        return impl
    }

    @Provides
    @Singleton
    fun provideAssignRfidCardUseCase(
        impl: AssignRfidCardUseCaseImpl
    ): AssignRfidCardUseCase {
        return impl
    }

    /**
     * Exposes the injected objects to the auth library through an anonymous implementation whose
     * properties read back the captured parameters.
     */
    @Provides
    @Singleton
    fun provideAuthExternalDependencies(
        @ApplicationContext appContext: Context,
        analyticsApi: AnalyticsApi,
        authRepo: AuthRepo,
        applicationSettings: ApplicationSettings,
        sharedPreferencesGetter: SharedPreferencesGetter
    ): AuthExternalDependencies {
        return object : AuthExternalDependencies {
            override val analyticsApi: AnalyticsApi
                get() = analyticsApi
            override val applicationContext: Context
                get() = appContext
            override val authRepo: AuthRepo
                get() = authRepo
            /**
             * This is a getter rather than a stored value, so every read builds a fresh
             * AuthSettings and calls getInstallationId() and System.getProperty again.
             */
            override val authSettings: AuthSettings
                get() =
                    AuthSettings(
                        26,
                        universalAuthClientId = AuthUseCaseImpl.UNIVERSAL_AUTH_CLIENT_ID_DEVICE_CHECKOUT,
                        appInstallId = applicationSettings.getInstallationId(),
                        maxAgeSeconds = 0L,
                        internalOptions = InternalAuthOptions(
                            enableVerboseDebugging = false,
                            // One host for every call, where the JVM is told one (a stand-in
                            // backend on this machine); none on a device.
                            overrideUrl = System.getProperty("rallenor.overrideUrl")
                        )
                    )

            override val sharedPreferencesGetter: SharedPreferencesGetter
                get() = sharedPreferencesGetter

        }
    }

    /**
     * The result is the source of the RetrofitBuilder bound further down, so every Retrofit
     * service in this module depends on this chain.
     */
    @Provides
    @Singleton
    fun provideAuthInternalDependencies(
        authExternalDependencies: AuthExternalDependencies
    ): AuthInternalDependencies {
        return AuthInternalDependencies.getInstance(authExternalDependencies)
    }

    /**
     * AuthRepo stores its data through the same SharedPreferencesGetter singleton that is passed
     * separately into AuthExternalDependencies.
     */
    @Provides
    @Singleton
    fun provideAuthRepo(sharedPreferencesGetter: SharedPreferencesGetter): AuthRepo {
        return AuthRepoSharedPrefs(sharedPreferencesGetter)
    }

    @Provides
    @Singleton
    fun provideAuthUseCase(
        impl: AuthUseCaseImpl
    ): AuthUseCase {
        return impl
    }

    /**
     * Built from the same AuthExternalDependencies instance as AuthInternalDependencies. Its
     * consumer here is the log uploader.
     */
    @Provides
    @Singleton
    fun provideAxonSignOn(
        authExternalDependencies: AuthExternalDependencies
    ): AxonSignOn {
        return AxonSignOn.fromExternalDependencies(authExternalDependencies)
    }

    @Provides
    @Singleton
    fun provideConnectivityManager(
        @ApplicationContext appContext: Context
    ): ConnectivityManager {
        return appContext.getSystemService(ConnectivityManager::class.java)
    }

    @Provides
    @Singleton
    fun provideDeviceHomeRepository(
        impl: DeviceHomeRepositoryImpl
    ): DeviceHomeRepository {
        return impl
    }

    @Provides
    @Singleton
    fun provideDockRepository(
        impl: DockRepositoryImpl
    ): DockRepository {
        return impl
    }

    /**
     * The allowed auth types are read once, when this singleton is created, so the EcomApi
     * instance keeps whatever AuthUseCase returned at that moment.
     */
    @Provides
    @Singleton
    fun provideEcomApi(
        retrofitBuilder: RetrofitBuilder,
        authUseCase: AuthUseCase
    ): EcomApi {
        return retrofitBuilder.getService(EcomApi::class.java, authUseCase.getAllowedAuthTypes())
    }

    /**
     * Consumers asking for EcomApiWrapper receive the retrying variant.
     */
    @Provides
    @Singleton
    fun provideEcomApiWrapper(
        impl: EcomApiWrapperWithRetry
    ): EcomApiWrapper {
        return impl
    }

    @Provides
    @Singleton
    fun provideGetActiveUserListUseCase(
        impl: GetActiveUserListUseCaseImpl
    ): GetActiveUserListUseCase {
        return impl
    }

    @Provides
    @Singleton
    fun provideGetAgencyIdUseCase(
        impl: GetAgencyIdUseCaseImpl
    ): GetAgencyIdUseCase {
        return impl
    }

    /**
     * Unscoped, so each injection point gets its own Gson instance.
     */
    @Provides
    fun provideGson(): Gson {
        return Gson()
    }

    /**
     * The hard keyboard events are served by the RFID scanner implementation. This binding and the
     * RfidScannerReader binding each call getInstance() once.
     */
    @Provides
    @Singleton
    fun provideHardKeyboardEventListener(): HardKeyboardEventListener {
        return provideRfidScannerReaderImpl()
    }

    /**
     * Unqualified, so every injected CoroutineDispatcher in the graph resolves to Dispatchers.IO.
     */
    @Provides
    fun provideIoDispatcher(): CoroutineDispatcher {
        return Dispatchers.IO
    }

    /**
     * Taken from the application object instead of being built here, which relies on the cast in
     * provideApplication succeeding.
     */
    @Provides
    @Singleton
    fun provideLogFramework(
        application: RalleNorApplication
    ): LogFrameworkV2 {
        return application.logFramework
    }

    /**
     * Shares the auth library's RetrofitBuilder with EcomApi.
     */
    @Provides
    @Singleton
    fun provideLogUploadApi(
        retrofitBuilder: RetrofitBuilder
    ): LogUploadApi {
        return LogUploadApi(retrofitBuilder)
    }

    /**
     * The uploader receives the sign-on object, the upload API and the app's cache directory.
     */
    @Provides
    @Singleton
    fun provideLogUploader(
        @ApplicationContext context: Context,
        axonSignOn: AxonSignOn,
        logUploadApi: LogUploadApi
    ): LogFrameworkV2.LogUploader {
        return LogUploaderImpl(
            axonSignOn = axonSignOn,
            logUploadApi = logUploadApi,
            cacheDir = context.cacheDir
        )
    }

    @Provides
    @Singleton
    fun provideNetworkConnectionStatus(
        impl: NetworkConnectionStatusImpl
    ): NetworkConnectionStatus {
        return impl
    }

    @Provides
    @Singleton
    fun providePollAvailableDevicesUseCase(
        impl: PollAvailableDevicesUseCaseImpl
    ): PollAvailableDevicesUseCase {
        return impl
    }

    @Provides
    @Singleton
    fun providePreferencesDataStore(
        @ApplicationContext appContext: Context
    ): DataStore<Preferences> {
        return PreferenceDataStoreFactory.create(
            corruptionHandler = ReplaceFileCorruptionHandler<Preferences>(::createEmptyPreferences),
            migrations = listOf(SharedPreferencesMigration(
                context = appContext,
                sharedPreferencesName = "user_preferences"
            )),
            scope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
            produceFile = { getPreferencesFile(appContext) }
        )
    }

    /**
     * Comes from the auth library rather than being built here, so its services carry that
     * library's auth handling.
     */
    @Provides
    @Singleton
    fun provideRetrofitBuilder(
        authInternalDependencies: AuthInternalDependencies
    ): RetrofitBuilder {
        return authInternalDependencies.retrofitBuilder
    }

    @Provides
    @Singleton
    fun provideRfidScannerReader(): RfidScannerReader {
        return provideRfidScannerReaderImpl()
    }

    /**
     * Unscoped, so every injection asks the getter again for the "app_preferences" file with the
     * given flag.
     */
    @Provides
    fun provideSharedPreferences(
        sharedPreferencesGetter: SharedPreferencesGetter,
    ): SharedPreferences {
        return sharedPreferencesGetter.getSharedPreferences("app_preferences", true)
    }

    /**
     * Shared by AuthRepo, AuthExternalDependencies and the "app_preferences" binding above.
     */
    @Provides
    @Singleton
    fun provideSharedPreferencesGetter(
        @ApplicationContext appContext: Context
    ): SharedPreferencesGetter {
        return SharedPreferencesGetterImpl(appContext)
    }

    @Provides
    @Singleton
    fun provideUploadLogsUseCase(
        impl: UploadLogsUseCaseImpl
    ): UploadLogsUseCase {
        return impl
    }

    /**
     * WorkManager.getInstance throws IllegalStateException if WorkManager has not been
     * initialised, either by its default initializer or by a Configuration.Provider on the
     * application.
     */
    @Provides
    @Singleton
    fun provideWorkManager(
        @ApplicationContext appContext: Context
    ): WorkManager {
        return WorkManager.getInstance(appContext)
    }

    // A corrupted preferences file is replaced by empty preferences.
    private fun createEmptyPreferences(exception: CorruptionException): Preferences {
        // The signature matches what ReplaceFileCorruptionHandler expects, which lets it be passed
        // as ::createEmptyPreferences.
        return emptyPreferences()
    }

    /**
     * preferencesDataStoreFile places this under the app's files directory in datastore/ with a
     * .preferences_pb suffix. It is therefore a separate file from the SharedPreferences XML of
     * the same name that the migration reads.
     */
    private fun getPreferencesFile(context: Context): File {
        return context.preferencesDataStoreFile("user_preferences")
    }
}
