/*
 * Wires the app's object graph as a tree of containers. One application-wide container owns every
 * long-lived service, and shorter-lived containers for retained activity state, activities,
 * fragments, views, services and view models keep references back up the tree and read those
 * services from it. The application container is built once from an ApplicationContextModule, and
 * its constructor assigns every provider field before anything can be requested. Each of those
 * providers creates its object on the first get() through a numbered switch and caches it for
 * later calls. Child containers come from builders that demand their one required input before
 * build, the application and MainActivity get their fields through the inject methods, and view
 * models are built fresh from a class-keyed provider map.
 */
package com.tellevel.rallenor;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.tellevel.rallenor.data.AppCache;
import com.tellevel.rallenor.data.NetworkConnectionStatus;
import com.tellevel.rallenor.data.NetworkConnectionStatusImpl;
import com.tellevel.rallenor.data.remote.EcomApi;
import com.tellevel.rallenor.data.remote.EcomApiWrapper;
import com.tellevel.rallenor.data.remote.EcomApiWrapperWithRetry;
import com.tellevel.rallenor.data.remote.repository.DeviceHomeRepository;
import com.tellevel.rallenor.data.remote.repository.DeviceHomeRepositoryImpl;
import com.tellevel.rallenor.data.remote.repository.DockRepository;
import com.tellevel.rallenor.data.remote.repository.DockRepositoryImpl;
import com.tellevel.rallenor.di.AppModule_ProvideAnalyticsApiFactory;
import com.tellevel.rallenor.di.AppModule_ProvideApplicationFactory;
import com.tellevel.rallenor.di.AppModule_ProvideApplicationSettingsFactory;
import com.tellevel.rallenor.di.AppModule_ProvideAssignDeviceUseCaseFactory;
import com.tellevel.rallenor.di.AppModule_ProvideAssignRfidCardUseCaseFactory;
import com.tellevel.rallenor.di.AppModule_ProvideAuthExternalDependenciesFactory;
import com.tellevel.rallenor.di.AppModule_ProvideAuthInternalDependenciesFactory;
import com.tellevel.rallenor.di.AppModule_ProvideAuthRepoFactory;
import com.tellevel.rallenor.di.AppModule_ProvideAuthUseCaseFactory;
import com.tellevel.rallenor.di.AppModule_ProvideAxonSignOnFactory;
import com.tellevel.rallenor.di.AppModule_ProvideConnectivityManagerFactory;
import com.tellevel.rallenor.di.AppModule_ProvideDeviceHomeRepositoryFactory;
import com.tellevel.rallenor.di.AppModule_ProvideDockRepositoryFactory;
import com.tellevel.rallenor.di.AppModule_ProvideEcomApiFactory;
import com.tellevel.rallenor.di.AppModule_ProvideEcomApiWrapperFactory;
import com.tellevel.rallenor.di.AppModule_ProvideGetActiveUserListUseCaseFactory;
import com.tellevel.rallenor.di.AppModule_ProvideGetAgencyIdUseCaseFactory;
import com.tellevel.rallenor.di.AppModule_ProvideGsonFactory;
import com.tellevel.rallenor.di.AppModule_ProvideHardKeyboardEventListenerFactory;
import com.tellevel.rallenor.di.AppModule_ProvideIoDispatcherFactory;
import com.tellevel.rallenor.di.AppModule_ProvideLogFrameworkFactory;
import com.tellevel.rallenor.di.AppModule_ProvideLogUploadApiFactory;
import com.tellevel.rallenor.di.AppModule_ProvideLogUploaderFactory;
import com.tellevel.rallenor.di.AppModule_ProvideNetworkConnectionStatusFactory;
import com.tellevel.rallenor.di.AppModule_ProvidePollAvailableDevicesUseCaseFactory;
import com.tellevel.rallenor.di.AppModule_ProvidePreferencesDataStoreFactory;
import com.tellevel.rallenor.di.AppModule_ProvideRetrofitBuilderFactory;
import com.tellevel.rallenor.di.AppModule_ProvideRfidScannerReaderFactory;
import com.tellevel.rallenor.di.AppModule_ProvideSharedPreferencesFactory;
import com.tellevel.rallenor.di.AppModule_ProvideSharedPreferencesGetterFactory;
import com.tellevel.rallenor.di.AppModule_ProvideUploadLogsUseCaseFactory;
import com.tellevel.rallenor.di.AppModule_ProvideWorkManagerFactory;
import com.tellevel.rallenor.domain.use_cases.assign_device.AssignDeviceUseCase;
import com.tellevel.rallenor.domain.use_cases.assign_device.AssignDeviceUseCaseImpl;
import com.tellevel.rallenor.domain.use_cases.assign_device.PollAvailableDevicesUseCase;
import com.tellevel.rallenor.domain.use_cases.assign_device.PollAvailableDevicesUseCaseImpl;
import com.tellevel.rallenor.domain.use_cases.assign_rfid_card.AssignRfidCardUseCase;
import com.tellevel.rallenor.domain.use_cases.assign_rfid_card.AssignRfidCardUseCaseImpl;
import com.tellevel.rallenor.domain.use_cases.assign_rfid_card.GetActiveUserListUseCase;
import com.tellevel.rallenor.domain.use_cases.assign_rfid_card.GetActiveUserListUseCaseImpl;
import com.tellevel.rallenor.domain.use_cases.auth.AuthUseCase;
import com.tellevel.rallenor.domain.use_cases.auth.AuthUseCaseImpl;
import com.tellevel.rallenor.domain.use_cases.core.GetAgencyIdUseCase;
import com.tellevel.rallenor.domain.use_cases.core.GetAgencyIdUseCaseImpl;
import com.tellevel.rallenor.domain.use_cases.logs.UploadLogsUseCase;
import com.tellevel.rallenor.domain.use_cases.logs.UploadLogsUseCaseImpl;
import com.tellevel.rallenor.ui.MainActivity;
import com.tellevel.rallenor.ui.MainActivity_MembersInjector;
import com.tellevel.rallenor.ui.appui.AppViewModel;
import com.tellevel.rallenor.ui.appui.AppViewModel_HiltModules;
import com.tellevel.rallenor.ui.assigndevice.assigndevice.AssignDeviceViewModel;
import com.tellevel.rallenor.ui.assigndevice.assigndevice.AssignDeviceViewModel_HiltModules;
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.AssignDeviceResultViewModel;
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.AssignDeviceResultViewModel_HiltModules;
import com.tellevel.rallenor.ui.assignrfidcard.assigncard.AssignCardViewModel;
import com.tellevel.rallenor.ui.assignrfidcard.assigncard.AssignCardViewModel_HiltModules;
import com.tellevel.rallenor.ui.assignrfidcard.scancardresult.ScanResultViewModel;
import com.tellevel.rallenor.ui.assignrfidcard.scancardresult.ScanResultViewModel_HiltModules;
import com.tellevel.rallenor.ui.assignrfidcard.selectuser.SelectUserViewModel;
import com.tellevel.rallenor.ui.assignrfidcard.selectuser.SelectUserViewModel_HiltModules;
import com.tellevel.rallenor.ui.poolinglocation.PoolingLocationViewModel;
import com.tellevel.rallenor.ui.poolinglocation.PoolingLocationViewModel_HiltModules;
import com.tellevel.rallenor.ui.scancard.ScanCardViewModel;
import com.tellevel.rallenor.ui.scancard.ScanCardViewModel_HiltModules;
import com.tellevel.rallenor.util.HardKeyboardEventListener;
import com.tellevel.rallenor.util.LogUploadWorker;
import com.tellevel.rallenor.util.LogUploadWorker_AssistedFactory;
import com.tellevel.rallenor.util.RfidScannerReader;
import com.tellevel.mobile.auth.AuthExternalDependencies;
import com.tellevel.mobile.auth.AuthInternalDependencies;
import com.tellevel.mobile.auth.cache.SharedPreferencesGetter;
import com.tellevel.mobile.auth.login.AuthRepo;
import com.tellevel.mobile.auth.login.AxonSignOn;
import com.tellevel.mobile.auth.network.RetrofitBuilder;
import com.tellevel.mobile.logging.LogFrameworkV2;
import com.tellevel.mobile.sdk.analytics.AnalyticsApi;
import com.ixlevik.sdk.ApplicationSettings;
import com.ixlevik.sdk.network.services.LogUploadApi;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.IdentifierNameString;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import java.util.Map;
import java.util.Set;

/**
 * Only a holder for the nested container classes and their builders; the private constructor below
 * keeps it from being instantiated, so builder() is the single entry point.
 */
@DaggerGenerated
public final class DaggerRalleNorApplication_HiltComponents_SingletonC {
    private DaggerRalleNorApplication_HiltComponents_SingletonC() {
    }

    /**
     * Each call returns a fresh, empty Builder; the application context module must be supplied
     * before build() will succeed.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the one input the root container needs. Nothing else can be configured, because
     * every other service is created inside SingletonCImpl from this module's context.
     */
    public static final class Builder {
        /**
         * Stays null until applicationContextModule(...) is called; build() rejects the null case.
         */
        private ApplicationContextModule applicationContextModule;

        private Builder() {
        }

        /**
         * Passing null fails at once with a NullPointerException from Preconditions.checkNotNull
         * instead of failing later during build() or during a lookup. Calling it twice simply
         * replaces the earlier module.
         */
        public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
            this.applicationContextModule = (ApplicationContextModule) Preconditions.checkNotNull(applicationContextModule);
            return this;
        }

        /**
         * Returns the root container typed as the abstract SingletonC. Each call builds a separate
         * SingletonCImpl with its own set of cached singletons, so the application must call it
         * once and keep the result.
         */
        public RalleNorApplication_HiltComponents.SingletonC build() {
            // Throws IllegalStateException naming ApplicationContextModule if the setter was never
            // called, so a container with no context can never be constructed.
            Preconditions.checkBuilderRequirement(this.applicationContextModule, ApplicationContextModule.class);
            return new SingletonCImpl(this.applicationContextModule);
        }
    }

    /**
     * Root container. Each Provider field below is filled in initialize() and, apart from the
     * worker factory, wraps a SwitchingProvider in DoubleCheck. That gives one instance per
     * container, created lazily under a lock on the first get().
     */
    public static final class SingletonCImpl extends RalleNorApplication_HiltComponents.SingletonC {
        /**
         * The provider fields are not final because initialize() assigns them after construction
         * starts. They are read lazily by SwitchingProvider.get(), so each one must be set before
         * any get() call.
         */
        private Provider<AnalyticsApi> provideAnalyticsApiProvider;
        private Provider<ApplicationSettings> provideApplicationSettingsProvider;
        private Provider<AssignDeviceUseCase> provideAssignDeviceUseCaseProvider;
        private Provider<AssignRfidCardUseCase> provideAssignRfidCardUseCaseProvider;
        private Provider<AuthExternalDependencies> provideAuthExternalDependenciesProvider;
        private Provider<AuthInternalDependencies> provideAuthInternalDependenciesProvider;
        private Provider<AuthRepo> provideAuthRepoProvider;
        private Provider<AuthUseCase> provideAuthUseCaseProvider;
        private Provider<AxonSignOn> provideAxonSignOnProvider;
        private Provider<ConnectivityManager> provideConnectivityManagerProvider;
        private Provider<DeviceHomeRepository> provideDeviceHomeRepositoryProvider;
        private Provider<DockRepository> provideDockRepositoryProvider;
        private Provider<EcomApi> provideEcomApiProvider;
        private Provider<EcomApiWrapper> provideEcomApiWrapperProvider;
        private Provider<GetActiveUserListUseCase> provideGetActiveUserListUseCaseProvider;
        private Provider<GetAgencyIdUseCase> provideGetAgencyIdUseCaseProvider;
        private Provider<HardKeyboardEventListener> provideHardKeyboardEventListenerProvider;
        private Provider<LogFrameworkV2> provideLogFrameworkProvider;
        private Provider<LogUploadApi> provideLogUploadApiProvider;
        private Provider<LogFrameworkV2.LogUploader> provideLogUploaderProvider;
        private Provider<NetworkConnectionStatus> provideNetworkConnectionStatusProvider;
        private Provider<PollAvailableDevicesUseCase> providePollAvailableDevicesUseCaseProvider;
        private Provider<DataStore<Preferences>> providePreferencesDataStoreProvider;
        private Provider<RetrofitBuilder> provideRetrofitBuilderProvider;
        private Provider<RfidScannerReader> provideRfidScannerReaderProvider;
        private Provider<SharedPreferencesGetter> provideSharedPreferencesGetterProvider;
        private Provider<UploadLogsUseCase> provideUploadLogsUseCaseProvider;
        private Provider<WorkManager> provideWorkManagerProvider;
        /**
         * Source of the application Context for every case that needs one, and of the application
         * object returned by ralleNorApplication().
         */
        private final ApplicationContextModule applicationContextModule;
        /**
         * Cached with SingleCheck instead of DoubleCheck: a race on the first get() may build more
         * than one factory, but each factory only forwards to the cached singleton providers, so
         * the extra copies behave alike.
         */
        private Provider<LogUploadWorker_AssistedFactory> logUploadWorker_AssistedFactoryProvider;
        /**
         * Self-reference handed to each SwitchingProvider so that every case can reach the other
         * provider fields of this same container.
         */
        private final SingletonCImpl singletonCImpl = this;

        /**
         * Private, so only Builder.build() can create the container and the module has already
         * been checked for null.
         */
        private SingletonCImpl(ApplicationContextModule applicationContextModule) {
            this.applicationContextModule = applicationContextModule;
            // Must run inside the constructor. No provider field may be read until initialize()
            // has assigned all of them, and nothing outside can hold this object before the
            // constructor returns.
            initialize(applicationContextModule);
        }

        /**
         * Read by SwitchingProvider cases that need the Context, since they reach the module
         * through this getter.
         */
        public ApplicationContextModule getApplicationContextModule() {
            return this.applicationContextModule;
        }

        /**
         * Derives the application object from the module's Context by way of AppModule's
         * provideApplication. It is not cached here, so each call goes through both module methods
         * again; only the log framework case uses it.
         */
        private RalleNorApplication ralleNorApplication() {
            return AppModule_ProvideApplicationFactory.provideApplication(ApplicationContextModule_ProvideContextFactory.provideContext(this.applicationContextModule));
        }

        /**
         * Builds a new AppCache on every call, using the cached preferences DataStore and a Gson
         * from the module method. Its only caller is deviceHomeRepositoryImpl(), so in practice
         * one AppCache exists per DeviceHomeRepository.
         */
        private AppCache appCache() {
            return new AppCache(this.providePreferencesDataStoreProvider.get(), AppModule_ProvideGsonFactory.provideGson());
        }

        /**
         * Like the other *Impl() helpers below, this makes a new object on each call. It is
         * reached only from the DoubleCheck-wrapped case 27, so the assign-device use case is
         * built once per container.
         */
        private AssignDeviceUseCaseImpl assignDeviceUseCaseImpl() {
            return new AssignDeviceUseCaseImpl(this.provideDeviceHomeRepositoryProvider.get(), this.provideEcomApiWrapperProvider.get());
        }

        /**
         * Only caller is case 24; the use case depends solely on the shared EcomApiWrapper.
         */
        private AssignRfidCardUseCaseImpl assignRfidCardUseCaseImpl() {
            return new AssignRfidCardUseCaseImpl(this.provideEcomApiWrapperProvider.get());
        }

        /**
         * Only caller is case 17. Getting the AxonSignOn here may trigger the whole auth chain
         * (cases 10 and 0, and through 0 cases 1 to 4) if nothing has built it yet.
         */
        private AuthUseCaseImpl authUseCaseImpl() {
            return new AuthUseCaseImpl(this.provideAxonSignOnProvider.get());
        }

        /**
         * Example of how first use spreads: a first call to
         * provideDeviceHomeRepositoryProvider.get() runs case 18, which calls this method. That
         * gets the wrapper (case 19), which itself needs the agency-id use case (case 20) and
         * EcomApi (case 21). It then gets the agency-id use case, already cached by now, and
         * builds a new AppCache on top of case 22's DataStore.
         */
        private DeviceHomeRepositoryImpl deviceHomeRepositoryImpl() {
            return new DeviceHomeRepositoryImpl(this.provideEcomApiWrapperProvider.get(), this.provideGetAgencyIdUseCaseProvider.get(), appCache());
        }

        private DockRepositoryImpl dockRepositoryImpl() {
            return new DockRepositoryImpl(this.provideEcomApiWrapperProvider.get());
        }

        /**
         * Gson and the IO dispatcher come straight from module methods rather than cached
         * providers, so each construction calls those methods again. The agency-id use case and
         * EcomApi come from their shared providers.
         */
        private EcomApiWrapperWithRetry ecomApiWrapperWithRetry() {
            return new EcomApiWrapperWithRetry(this.provideGetAgencyIdUseCaseProvider.get(), this.provideEcomApiProvider.get(), AppModule_ProvideGsonFactory.provideGson(), AppModule_ProvideIoDispatcherFactory.provideIoDispatcher());
        }

        /**
         * Only caller is case 28; it needs nothing but the shared EcomApiWrapper.
         */
        private GetActiveUserListUseCaseImpl getActiveUserListUseCaseImpl() {
            return new GetActiveUserListUseCaseImpl(this.provideEcomApiWrapperProvider.get());
        }

        /**
         * Only caller is case 20. It shares the same AxonSignOn instance as AuthUseCaseImpl and
         * the log uploader.
         */
        private GetAgencyIdUseCaseImpl getAgencyIdUseCaseImpl() {
            return new GetAgencyIdUseCaseImpl(this.provideAxonSignOnProvider.get());
        }

        /**
         * Maps worker class names to their assisted factories. The single key is LogUploadWorker's
         * fully qualified name, so only a worker enqueued under that exact class name is resolved
         * through this map.
         */
        private Map<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>> mapOfStringAndProviderOfWorkerAssistedFactoryOf() {
            // The raw Map cast bridges Provider<LogUploadWorker_AssistedFactory> to the wildcard
            // value type the worker factory expects; the check happens only when the map is read.
            return (Map) ImmutableMap.of("com.tellevel.rallenor.util.LogUploadWorker", this.logUploadWorker_AssistedFactoryProvider);
        }

        /**
         * Builds a new map and factory on each call. Only injectRalleNorApplication2 calls
         * it, once per application injection.
         */
        private HiltWorkerFactory hiltWorkerFactory() {
            return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(mapOfStringAndProviderOfWorkerAssistedFactoryOf());
        }

        /**
         * Only caller is case 15, which hands the result to the module so it is exposed as the
         * NetworkConnectionStatus interface.
         */
        private NetworkConnectionStatusImpl networkConnectionStatusImpl() {
            return new NetworkConnectionStatusImpl(this.provideConnectivityManagerProvider.get());
        }

        /**
         * Only caller is case 23. It shares both the EcomApiWrapper and the DeviceHomeRepository
         * singletons with the view models.
         */
        private PollAvailableDevicesUseCaseImpl pollAvailableDevicesUseCaseImpl() {
            return new PollAvailableDevicesUseCaseImpl(this.provideEcomApiWrapperProvider.get(), this.provideDeviceHomeRepositoryProvider.get());
        }

        /**
         * Not cached: every MainActivity injection calls the module's provideSharedPreferences
         * again, although the SharedPreferencesGetter it reads from is cached.
         */
        private SharedPreferences sharedPreferences() {
            return AppModule_ProvideSharedPreferencesFactory.provideSharedPreferences(this.provideSharedPreferencesGetterProvider.get());
        }

        /**
         * Only caller is case 6. It reaches the log framework singleton from case 7.
         */
        private UploadLogsUseCaseImpl uploadLogsUseCaseImpl() {
            return new UploadLogsUseCaseImpl(this.provideLogFrameworkProvider.get());
        }

        /**
         * Wraps a numbered SwitchingProvider for each binding. The list roughly puts dependencies
         * before their users (3 before 2, 1 to 4 before 0), but correctness does not depend on the
         * order, since cases read the fields only when get() runs. What matters is that all
         * assignments finish before the first get().
         */
        private void initialize(ApplicationContextModule applicationContextModule) {
            // DoubleCheck.provider memoizes the result and locks the first creation, so concurrent
            // first callers from different threads still receive the same AnalyticsApi.
            this.provideAnalyticsApiProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 1));
            // Case 3 is shared by the auth repo (case 2), the external auth dependencies (case 0)
            // and sharedPreferences(), so all three see the same getter.
            this.provideSharedPreferencesGetterProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 3));
            // Case 2 reads provideSharedPreferencesGetterProvider when it first runs; that field
            // was assigned just above, though any order would work because nothing is fetched
            // during initialize().
            this.provideAuthRepoProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 2));
            this.provideApplicationSettingsProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 4));
            // The external auth dependencies sit at the root of the auth and networking chain:
            // cases 10 and 13 both depend on them, and through those so do the log uploader,
            // RetrofitBuilder and EcomApi.
            this.provideAuthExternalDependenciesProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 0));
            this.provideLogFrameworkProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 7));
            this.provideUploadLogsUseCaseProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 6));
            this.provideWorkManagerProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 8));
            // The factory is the only map value in
            // mapOfStringAndProviderOfWorkerAssistedFactoryOf(). Creating it does not build the
            // worker's dependencies; those are fetched inside create().
            this.logUploadWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider(this.singletonCImpl, 5));
            // One AxonSignOn is shared by the auth use case, the agency-id use case and the log
            // uploader.
            this.provideAxonSignOnProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 10));
            this.provideAuthInternalDependenciesProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 13));
            this.provideRetrofitBuilderProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 12));
            this.provideLogUploadApiProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 11));
            // Case 9 needs the Context, AxonSignOn (case 10) and LogUploadApi (case 11, which in
            // turn needs cases 12 and 13).
            this.provideLogUploaderProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 9));
            this.provideHardKeyboardEventListenerProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 14));
            this.provideConnectivityManagerProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 16));
            this.provideNetworkConnectionStatusProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 15));
            this.provideAuthUseCaseProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 17));
            this.provideGetAgencyIdUseCaseProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 20));
            this.provideEcomApiProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 21));
            // The wrapper is the common network entry for the repositories and for most use cases,
            // so making it a singleton means they all share one set of EcomApi, Gson and
            // dispatcher dependencies.
            this.provideEcomApiWrapperProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 19));
            this.providePreferencesDataStoreProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 22));
            // DeviceHomeRepository is requested by several view models and use cases; wrapping it
            // in DoubleCheck ensures they all see one instance and one AppCache.
            this.provideDeviceHomeRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 18));
            this.providePollAvailableDevicesUseCaseProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 23));
            this.provideAssignRfidCardUseCaseProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 24));
            this.provideDockRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 25));
            this.provideRfidScannerReaderProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 26));
            this.provideAssignDeviceUseCaseProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 27));
            this.provideGetActiveUserListUseCaseProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 28));
        }

        /**
         * Entry point used when the application object asks to have its fields filled; it
         * delegates to the private version that also returns the instance.
         */
        @Override
        public void injectRalleNorApplication(RalleNorApplication ralleNorApplication) {
            injectRalleNorApplication2(ralleNorApplication);
        }

        /**
         * Each call returns a new ServiceCBuilder tied to this root container.
         */
        @Override
        public ServiceComponentBuilder serviceComponentBuilder() {
            return new ServiceCBuilder(this.singletonCImpl);
        }

        /**
         * A new builder on each call; each retained component it builds gets its own lifecycle
         * provider.
         */
        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            return new ActivityRetainedCBuilder(this.singletonCImpl);
        }

        /**
         * The empty set means this container contributes no value for the fragment context flag,
         * so the framework's default behaviour applies.
         */
        @Override
        public Set<Boolean> getDisableFragmentGetContextFix() {
            return ImmutableSet.of();
        }

        /**
         * The returned instance is the same object that was passed in; callers may ignore it.
         */
        @CanIgnoreReturnValue
        private RalleNorApplication injectRalleNorApplication2(RalleNorApplication instance) {
            // Set first; getting it here also builds and caches cases 1 to 4 if they are not built
            // yet, and the log uploader below reuses that cached result through AxonSignOn.
            RalleNorApplication_MembersInjector.injectAuthExternalDependencies(instance, this.provideAuthExternalDependenciesProvider.get());
            // The worker factory is not cached; see hiltWorkerFactory(). Any later call to this
            // method would install a new factory over the same cached assisted factory provider.
            RalleNorApplication_MembersInjector.injectWorkerFactory(instance, hiltWorkerFactory());
            // Getting the log uploader pulls in AxonSignOn, RetrofitBuilder and LogUploadApi if
            // they are not yet built; the external auth dependencies set two lines above are
            // reused from the cache.
            RalleNorApplication_MembersInjector.injectLogUploader(instance, this.provideLogUploaderProvider.get());
            return instance;
        }

        /**
         * One class serves every root binding: the int id chooses which object get() builds. It is
         * always wrapped in DoubleCheck or SingleCheck, so in practice each case runs once per
         * container.
         */
        public static final class SwitchingProvider<T> implements Provider<T> {
            private final SingletonCImpl singletonCImpl;
            /**
             * Must be one of 0 to 28; any other value makes get() throw AssertionError.
             */
            private final int id;

            public SwitchingProvider(SingletonCImpl singletonCImpl, int i) {
                this.singletonCImpl = singletonCImpl;
                this.id = i;
            }

            /**
             * The unchecked (T) casts depend on each field in initialize() being paired with the
             * id that builds its type; pairing a field with the wrong id would surface as a
             * ClassCastException at the caller.
             */
            @Override
            public T get() {
                // Case numbers match the ids given in initialize(), not the order of the fields.
                switch (this.id) {
                    case 0:
                        // The four dependencies come from cached providers, and the Context comes
                        // fresh from the module each time this case runs.
                        return (T) AppModule_ProvideAuthExternalDependenciesFactory.provideAuthExternalDependencies(ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.getApplicationContextModule()), (AnalyticsApi) this.singletonCImpl.provideAnalyticsApiProvider.get(), (AuthRepo) this.singletonCImpl.provideAuthRepoProvider.get(), (ApplicationSettings) this.singletonCImpl.provideApplicationSettingsProvider.get(), (SharedPreferencesGetter) this.singletonCImpl.provideSharedPreferencesGetterProvider.get());
                    case 1:
                        return (T) AppModule_ProvideAnalyticsApiFactory.provideAnalyticsApi();
                    case 2:
                        // Gets the shared SharedPreferencesGetter (case 3), building it first if
                        // needed.
                        return (T) AppModule_ProvideAuthRepoFactory.provideAuthRepo((SharedPreferencesGetter) this.singletonCImpl.provideSharedPreferencesGetterProvider.get());
                    case 3:
                        return (T) AppModule_ProvideSharedPreferencesGetterFactory.provideSharedPreferencesGetter(ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.getApplicationContextModule()));
                    case 4:
                        return (T) AppModule_ProvideApplicationSettingsFactory.provideApplicationSettings(ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.getApplicationContextModule()));
                    case 5:
                        // A new anonymous factory is returned. Each create() builds a new
                        // LogUploadWorker from the given Context and WorkerParameters, but the use
                        // case and WorkManager inside it are the cached singletons.
                        return (T) new LogUploadWorker_AssistedFactory() {
                            @Override
                            public LogUploadWorker create(Context context, WorkerParameters params) {
                                // These providers are read when the worker is created, not when
                                // the factory is built, so a worker created before the log
                                // framework is first needed will trigger cases 6 and 7 at that
                                // point.
                                return new LogUploadWorker(context, params, (UploadLogsUseCase) SwitchingProvider.this.singletonCImpl.provideUploadLogsUseCaseProvider.get(), (WorkManager) SwitchingProvider.this.singletonCImpl.provideWorkManagerProvider.get());
                            }
                        };
                    case 6:
                        return (T) AppModule_ProvideUploadLogsUseCaseFactory.provideUploadLogsUseCase(this.singletonCImpl.uploadLogsUseCaseImpl());
                    case 7:
                        // Uses the application object from ralleNorApplication(), not a bare
                        // Context.
                        return (T) AppModule_ProvideLogFrameworkFactory.provideLogFramework(this.singletonCImpl.ralleNorApplication());
                    case 8:
                        return (T) AppModule_ProvideWorkManagerFactory.provideWorkManager(ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.getApplicationContextModule()));
                    case 9:
                        // The Context comes from the module, while AxonSignOn and LogUploadApi are
                        // cached singletons; see the trace on case 11.
                        return (T) AppModule_ProvideLogUploaderFactory.provideLogUploader(ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.getApplicationContextModule()), (AxonSignOn) this.singletonCImpl.provideAxonSignOnProvider.get(), (LogUploadApi) this.singletonCImpl.provideLogUploadApiProvider.get());
                    case 10:
                        // Depends on case 0, which in turn reads cases 1 to 4.
                        return (T) AppModule_ProvideAxonSignOnFactory.provideAxonSignOn((AuthExternalDependencies) this.singletonCImpl.provideAuthExternalDependenciesProvider.get());
                    case 11:
                        return (T) AppModule_ProvideLogUploadApiFactory.provideLogUploadApi((RetrofitBuilder) this.singletonCImpl.provideRetrofitBuilderProvider.get());
                    case 12:
                        // RetrofitBuilder is built from the internal auth dependencies, so both
                        // LogUploadApi (case 11) and EcomApi (case 21) use a builder that carries
                        // those dependencies.
                        return (T) AppModule_ProvideRetrofitBuilderFactory.provideRetrofitBuilder((AuthInternalDependencies) this.singletonCImpl.provideAuthInternalDependenciesProvider.get());
                    case 13:
                        // Built from the same external auth dependencies as AxonSignOn (case 10).
                        return (T) AppModule_ProvideAuthInternalDependenciesFactory.provideAuthInternalDependencies((AuthExternalDependencies) this.singletonCImpl.provideAuthExternalDependenciesProvider.get());
                    case 14:
                        return (T) AppModule_ProvideHardKeyboardEventListenerFactory.provideHardKeyboardEventListener();
                    case 15:
                        return (T) AppModule_ProvideNetworkConnectionStatusFactory.provideNetworkConnectionStatus(this.singletonCImpl.networkConnectionStatusImpl());
                    case 16:
                        return (T) AppModule_ProvideConnectivityManagerFactory.provideConnectivityManager(ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.getApplicationContextModule()));
                    case 17:
                        return (T) AppModule_ProvideAuthUseCaseFactory.provideAuthUseCase(this.singletonCImpl.authUseCaseImpl());
                    case 18:
                        return (T) AppModule_ProvideDeviceHomeRepositoryFactory.provideDeviceHomeRepository(this.singletonCImpl.deviceHomeRepositoryImpl());
                    case 19:
                        // The module exposes the retrying implementation as the EcomApiWrapper
                        // interface.
                        return (T) AppModule_ProvideEcomApiWrapperFactory.provideEcomApiWrapper(this.singletonCImpl.ecomApiWrapperWithRetry());
                    case 20:
                        return (T) AppModule_ProvideGetAgencyIdUseCaseFactory.provideGetAgencyIdUseCase(this.singletonCImpl.getAgencyIdUseCaseImpl());
                    case 21:
                        // EcomApi combines the shared RetrofitBuilder with the auth use case (case
                        // 17).
                        return (T) AppModule_ProvideEcomApiFactory.provideEcomApi((RetrofitBuilder) this.singletonCImpl.provideRetrofitBuilderProvider.get(), (AuthUseCase) this.singletonCImpl.provideAuthUseCaseProvider.get());
                    case 22:
                        // The preferences DataStore is created once per container here and shared
                        // by each AppCache.
                        return (T) AppModule_ProvidePreferencesDataStoreFactory.providePreferencesDataStore(ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.getApplicationContextModule()));
                    case 23:
                        return (T) AppModule_ProvidePollAvailableDevicesUseCaseFactory.providePollAvailableDevicesUseCase(this.singletonCImpl.pollAvailableDevicesUseCaseImpl());
                    case 24:
                        return (T) AppModule_ProvideAssignRfidCardUseCaseFactory.provideAssignRfidCardUseCase(this.singletonCImpl.assignRfidCardUseCaseImpl());
                    case 25:
                        return (T) AppModule_ProvideDockRepositoryFactory.provideDockRepository(this.singletonCImpl.dockRepositoryImpl());
                    case 26:
                        return (T) AppModule_ProvideRfidScannerReaderFactory.provideRfidScannerReader();
                    case 27:
                        return (T) AppModule_ProvideAssignDeviceUseCaseFactory.provideAssignDeviceUseCase(this.singletonCImpl.assignDeviceUseCaseImpl());
                    case 28:
                        return (T) AppModule_ProvideGetActiveUserListUseCaseFactory.provideGetActiveUserListUseCase(this.singletonCImpl.getActiveUserListUseCaseImpl());
                    // Reached only when an id outside 0 to 28 is used; the AssertionError carries
                    // the bad id.
                    default:
                        throw new AssertionError(this.id);
                }
            }
        }
    }

    /**
     * Container for state kept for the retained lifetime of an activity; the only thing it
     * provides is its lifecycle, and it serves as the parent for activity containers.
     */
    public static final class ActivityRetainedCImpl extends RalleNorApplication_HiltComponents.ActivityRetainedC {
        private final ActivityRetainedCImpl activityRetainedCImpl = this;
        /**
         * Cached per retained container, so every caller within the same retained scope sees one
         * lifecycle object.
         */
        private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;
        private final SingletonCImpl singletonCImpl;

        /**
         * Created only by ActivityRetainedCBuilder.build(), which has already rejected a null
         * SavedStateHandleHolder.
         */
        private ActivityRetainedCImpl(SingletonCImpl singletonCImpl, SavedStateHandleHolder savedStateHandleHolder) {
            this.singletonCImpl = singletonCImpl;
            initialize(savedStateHandleHolder);
        }

        /**
         * Assigns the only provider of this container; id 0 is the only valid id for its
         * SwitchingProvider.
         */
        private void initialize(SavedStateHandleHolder savedStateHandleHolder) {
            this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, 0));
        }

        /**
         * The first call creates the lifecycle and later calls return the cached one.
         */
        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return this.provideActivityRetainedLifecycleProvider.get();
        }

        /**
         * Each call yields a fresh ActivityCBuilder; activity containers share this retained
         * container as their parent.
         */
        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            return new ActivityCBuilder(this.singletonCImpl, this.activityRetainedCImpl);
        }

        /**
         * Same scheme as the root SwitchingProvider, but only id 0 is valid here.
         */
        public static final class SwitchingProvider<T> implements Provider<T> {
            private final SingletonCImpl singletonCImpl;
            private final int id;
            private final ActivityRetainedCImpl activityRetainedCImpl;

            public SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, int i) {
                this.singletonCImpl = singletonCImpl;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.id = i;
            }

            @Override
            public T get() {
                // Id 0 yields a new ActivityRetainedLifecycle from the framework module;
                // DoubleCheck above keeps it to one per container.
                if (this.id == 0) {
                    return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
                }
                throw new AssertionError(this.id);
            }
        }
    }

    /**
     * Per-activity container. It hands out builders for child containers, the key set for the
     * view-model factory, and MainActivity field injection. It keeps no state of its own beyond
     * its parents.
     */
    public static final class ActivityCImpl extends RalleNorApplication_HiltComponents.ActivityC {
        private final ActivityCImpl activityCImpl = this;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final SingletonCImpl singletonCImpl;

        /**
         * The Activity argument is checked for null by ActivityCBuilder but not stored, because
         * nothing in this container depends on it.
         */
        private ActivityCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, Activity activity) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        /**
         * View-model containers are parented on the retained container, not on this activity
         * container, so view models can outlive a single activity instance.
         */
        @Override
        public ViewModelComponentBuilder getViewModelComponentBuilder() {
            return new ViewModelCBuilder(this.singletonCImpl, this.activityRetainedCImpl);
        }

        /**
         * Views created here get this activity container as parent, alongside the retained and
         * root containers.
         */
        @Override
        public ViewComponentBuilder viewComponentBuilder() {
            return new ViewCBuilder(this.singletonCImpl, this.activityRetainedCImpl, this.activityCImpl);
        }

        /**
         * Fragment containers receive all three ancestors so they can build their own child
         * builders and delegate the view-model factory.
         */
        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            return new FragmentCBuilder(this.singletonCImpl, this.activityRetainedCImpl, this.activityCImpl);
        }

        /**
         * Lists the eight view-model classes this app can create. The keys are class-name strings
         * resolved to Class objects lazily by LazyClassKeyMap, and the Boolean values come from
         * each view model's KeyModule.
         */
        @Override
        public Map<Class<?>, Boolean> getViewModelKeys() {
            // Built anew on each call; the eight keys here must match the eight providers in
            // ViewModelCImpl.getHiltViewModelMap(), or a view model would be listed but have no
            // provider.
            return LazyClassKeyMap.of((Map) ImmutableMap.builderWithExpectedSize(8).put(LazyClassKeyProvider.com_tellevel_rallenor_ui_appui_AppViewModel, AppViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_tellevel_rallenor_ui_assignrfidcard_assigncard_AssignCardViewModel, AssignCardViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_tellevel_rallenor_ui_assigndevice_assigndeviceresult_AssignDeviceResultViewModel, AssignDeviceResultViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_tellevel_rallenor_ui_assigndevice_assigndevice_AssignDeviceViewModel, AssignDeviceViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_tellevel_rallenor_ui_poolinglocation_PoolingLocationViewModel, PoolingLocationViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_tellevel_rallenor_ui_scancard_ScanCardViewModel, ScanCardViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_tellevel_rallenor_ui_assignrfidcard_scancardresult_ScanResultViewModel, ScanResultViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_tellevel_rallenor_ui_assignrfidcard_selectuser_SelectUserViewModel, SelectUserViewModel_HiltModules.KeyModule.provide()).build());
        }

        /**
         * Each call builds a new factory-of-factories from a fresh key map and a fresh
         * ViewModelCBuilder; the builder is what later creates a ViewModelCImpl per view model.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // The builder is parented on the retained container, matching
            // getViewModelComponentBuilder().
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(this.singletonCImpl, this.activityRetainedCImpl));
        }

        /**
         * Public hook that MainActivity uses to have its fields filled.
         */
        @Override
        public void injectMainActivity(MainActivity mainActivity) {
            injectMainActivity2(mainActivity);
        }

        /**
         * Sets four fields. SharedPreferences comes uncached from sharedPreferences(); the other
         * three are shared singletons.
         */
        @CanIgnoreReturnValue
        private MainActivity injectMainActivity2(MainActivity instance) {
            // A new call to the SharedPreferences module method each time an activity is injected,
            // for example after each recreation.
            MainActivity_MembersInjector.injectSharedPreferences(instance, this.singletonCImpl.sharedPreferences());
            // The same WorkManager instance is also handed to AppViewModel and to each
            // LogUploadWorker.
            MainActivity_MembersInjector.injectWorkManager(instance, (WorkManager) this.singletonCImpl.provideWorkManagerProvider.get());
            MainActivity_MembersInjector.injectHardKeyboardEventListener(instance, (HardKeyboardEventListener) this.singletonCImpl.provideHardKeyboardEventListenerProvider.get());
            MainActivity_MembersInjector.injectNetworkConnectionStatus(instance, (NetworkConnectionStatus) this.singletonCImpl.provideNetworkConnectionStatusProvider.get());
            return instance;
        }

        /**
         * The strings must equal the view models' fully qualified class names exactly, since
         * LazyClassKeyMap turns them into Class keys; a typo would leave that view model without a
         * key.
         */
        @IdentifierNameString
        public static final class LazyClassKeyProvider {
            static String com_tellevel_rallenor_ui_appui_AppViewModel = "com.tellevel.rallenor.ui.appui.AppViewModel";
            static String com_tellevel_rallenor_ui_assigndevice_assigndevice_AssignDeviceViewModel = "com.tellevel.rallenor.ui.assigndevice.assigndevice.AssignDeviceViewModel";
            static String com_tellevel_rallenor_ui_assigndevice_assigndeviceresult_AssignDeviceResultViewModel = "com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.AssignDeviceResultViewModel";
            static String com_tellevel_rallenor_ui_assignrfidcard_assigncard_AssignCardViewModel = "com.tellevel.rallenor.ui.assignrfidcard.assigncard.AssignCardViewModel";
            static String com_tellevel_rallenor_ui_assignrfidcard_scancardresult_ScanResultViewModel = "com.tellevel.rallenor.ui.assignrfidcard.scancardresult.ScanResultViewModel";
            static String com_tellevel_rallenor_ui_assignrfidcard_selectuser_SelectUserViewModel = "com.tellevel.rallenor.ui.assignrfidcard.selectuser.SelectUserViewModel";
            static String com_tellevel_rallenor_ui_poolinglocation_PoolingLocationViewModel = "com.tellevel.rallenor.ui.poolinglocation.PoolingLocationViewModel";
            static String com_tellevel_rallenor_ui_scancard_ScanCardViewModel = "com.tellevel.rallenor.ui.scancard.ScanCardViewModel";

            private LazyClassKeyProvider() {
            }
        }
    }

    /**
     * View container; it only stores its ancestors, as there are no view injection targets.
     */
    public static final class ViewCImpl extends RalleNorApplication_HiltComponents.ViewC {
        private final ActivityCImpl activityCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final ViewCImpl viewCImpl = this;
        private final SingletonCImpl singletonCImpl;

        private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, View view) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }
    }

    /**
     * Fragment container; it holds its ancestors so it can build view-with-fragment children and
     * share the activity's view-model factory.
     */
    public static final class FragmentCImpl extends RalleNorApplication_HiltComponents.FragmentC {
        private final ActivityCImpl activityCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final FragmentCImpl fragmentCImpl = this;
        private final SingletonCImpl singletonCImpl;

        private FragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, Fragment fragment) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }

        @Override
        public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
            return new ViewWithFragmentCBuilder(this.singletonCImpl, this.activityRetainedCImpl, this.activityCImpl, this.fragmentCImpl);
        }

        /**
         * Fragments use the activity's factory, so a fragment sees the same eight view-model keys
         * and the same kind of view-model container as its activity.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return this.activityCImpl.getHiltInternalFactoryFactory();
        }
    }

    /**
     * Container for a view attached inside a fragment; it only stores its four ancestors.
     */
    public static final class ViewWithFragmentCImpl extends RalleNorApplication_HiltComponents.ViewWithFragmentC {
        private final ActivityCImpl activityCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final FragmentCImpl fragmentCImpl;
        private final SingletonCImpl singletonCImpl;
        private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

        private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, FragmentCImpl fragmentCImpl, View view) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
            this.fragmentCImpl = fragmentCImpl;
        }
    }

    /**
     * Created once per view-model request by ViewModelCBuilder. It holds the SavedStateHandle for
     * that one view model, and its providers are not cached, so each get() builds a new view
     * model.
     */
    public static final class ViewModelCImpl extends RalleNorApplication_HiltComponents.ViewModelC {
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private Provider<AppViewModel> appViewModelProvider;
        private Provider<AssignCardViewModel> assignCardViewModelProvider;
        private Provider<AssignDeviceResultViewModel> assignDeviceResultViewModelProvider;
        private Provider<AssignDeviceViewModel> assignDeviceViewModelProvider;
        private Provider<PoolingLocationViewModel> poolingLocationViewModelProvider;
        private Provider<ScanCardViewModel> scanCardViewModelProvider;
        private Provider<ScanResultViewModel> scanResultViewModelProvider;
        private Provider<SelectUserViewModel> selectUserViewModelProvider;
        /**
         * Handed to every view model that takes a SavedStateHandle, via getSavedStateHandle().
         */
        private final SavedStateHandle savedStateHandle;
        private final SingletonCImpl singletonCImpl;
        private final ViewModelCImpl viewModelCImpl = this;

        /**
         * Only ViewModelCBuilder.build() calls this, after checking that both the handle and the
         * lifecycle are non-null.
         */
        private ViewModelCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.savedStateHandle = savedStateHandle;
            initialize(savedStateHandle, viewModelLifecycle);
        }

        public SavedStateHandle getSavedStateHandle() {
            return this.savedStateHandle;
        }

        /**
         * Unlike the root container, these providers are not wrapped in DoubleCheck; any reuse of
         * a view model happens outside this container.
         */
        private void initialize(SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
            // Ids 0 to 7 here follow the same order as the switch in this class's
            // SwitchingProvider.
            this.appViewModelProvider = new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 0);
            this.assignCardViewModelProvider = new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 1);
            this.assignDeviceResultViewModelProvider = new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 2);
            this.assignDeviceViewModelProvider = new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 3);
            this.poolingLocationViewModelProvider = new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 4);
            this.scanCardViewModelProvider = new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 5);
            this.scanResultViewModelProvider = new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 6);
            this.selectUserViewModelProvider = new SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 7);
        }

        /**
         * Empty: none of the view models uses an assisted factory, so every one of them comes from
         * getHiltViewModelMap().
         */
        @Override
        public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
            return ImmutableMap.of();
        }

        /**
         * Pairs each view-model class key with its provider. A request for a class that is not
         * among the eight keys finds no entry here.
         */
        @Override
        public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
            // The key strings come from this class's own LazyClassKeyProvider, and they must match
            // ActivityCImpl's copy one for one.
            return LazyClassKeyMap.of((Map) ImmutableMap.builderWithExpectedSize(8).put(LazyClassKeyProvider.com_tellevel_rallenor_ui_appui_AppViewModel, this.appViewModelProvider).put(LazyClassKeyProvider.com_tellevel_rallenor_ui_assignrfidcard_assigncard_AssignCardViewModel, this.assignCardViewModelProvider).put(LazyClassKeyProvider.com_tellevel_rallenor_ui_assigndevice_assigndeviceresult_AssignDeviceResultViewModel, this.assignDeviceResultViewModelProvider).put(LazyClassKeyProvider.com_tellevel_rallenor_ui_assigndevice_assigndevice_AssignDeviceViewModel, this.assignDeviceViewModelProvider).put(LazyClassKeyProvider.com_tellevel_rallenor_ui_poolinglocation_PoolingLocationViewModel, this.poolingLocationViewModelProvider).put(LazyClassKeyProvider.com_tellevel_rallenor_ui_scancard_ScanCardViewModel, this.scanCardViewModelProvider).put(LazyClassKeyProvider.com_tellevel_rallenor_ui_assignrfidcard_scancardresult_ScanResultViewModel, this.scanResultViewModelProvider).put(LazyClassKeyProvider.com_tellevel_rallenor_ui_assignrfidcard_selectuser_SelectUserViewModel, this.selectUserViewModelProvider).build());
        }

        /**
         * Builds one view model per get(), choosing the class by id. Each view model receives
         * shared root singletons and, where it needs one, this container's SavedStateHandle.
         */
        public static final class SwitchingProvider<T> implements Provider<T> {
            private final SingletonCImpl singletonCImpl;
            private final ActivityRetainedCImpl activityRetainedCImpl;
            private final ViewModelCImpl viewModelCImpl;
            private final int id;

            public SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int i) {
                this.singletonCImpl = singletonCImpl;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.viewModelCImpl = viewModelCImpl;
                this.id = i;
            }

            @Override
            public T get() {
                // The ids 0 to 7 match the assignments in initialize(); anything else throws
                // AssertionError.
                switch (this.id) {
                    case 0:
                        // AppViewModel gets the auth use case, the device home repository, the
                        // polling use case and WorkManager. Its saved-state handle is not passed.
                        return (T) new AppViewModel(this.singletonCImpl.provideAuthUseCaseProvider.get(), this.singletonCImpl.provideDeviceHomeRepositoryProvider.get(), this.singletonCImpl.providePollAvailableDevicesUseCaseProvider.get(), this.singletonCImpl.provideWorkManagerProvider.get());
                    case 1:
                        // The card-assignment screen gets the shared use case and this container's
                        // SavedStateHandle.
                        return (T) new AssignCardViewModel(this.singletonCImpl.provideAssignRfidCardUseCaseProvider.get(), this.viewModelCImpl.getSavedStateHandle());
                    case 2:
                        return (T) new AssignDeviceResultViewModel(this.singletonCImpl.provideDockRepositoryProvider.get(), this.singletonCImpl.provideDeviceHomeRepositoryProvider.get(), this.singletonCImpl.provideRfidScannerReaderProvider.get(), this.viewModelCImpl.getSavedStateHandle());
                    case 3:
                        return (T) new AssignDeviceViewModel(this.singletonCImpl.provideDeviceHomeRepositoryProvider.get(), this.singletonCImpl.provideAssignDeviceUseCaseProvider.get(), this.viewModelCImpl.getSavedStateHandle());
                    case 4:
                        return (T) new PoolingLocationViewModel(this.singletonCImpl.provideDeviceHomeRepositoryProvider.get());
                    case 5:
                        return (T) new ScanCardViewModel(this.singletonCImpl.provideRfidScannerReaderProvider.get(), this.singletonCImpl.provideDeviceHomeRepositoryProvider.get(), this.viewModelCImpl.getSavedStateHandle());
                    case 6:
                        // ScanResultViewModel takes only the SavedStateHandle and no root
                        // services.
                        return (T) new ScanResultViewModel(this.viewModelCImpl.getSavedStateHandle());
                    case 7:
                        return (T) new SelectUserViewModel(this.singletonCImpl.provideGetActiveUserListUseCaseProvider.get());
                    // Reached only for an id outside 0 to 7.
                    default:
                        throw new AssertionError(this.id);
                }
            }
        }

        /**
         * A second copy of the key strings, for this container's provider map; it must stay in
         * step with ActivityCImpl.LazyClassKeyProvider.
         */
        @IdentifierNameString
        public static final class LazyClassKeyProvider {
            static String com_tellevel_rallenor_ui_appui_AppViewModel = "com.tellevel.rallenor.ui.appui.AppViewModel";
            static String com_tellevel_rallenor_ui_assigndevice_assigndevice_AssignDeviceViewModel = "com.tellevel.rallenor.ui.assigndevice.assigndevice.AssignDeviceViewModel";
            static String com_tellevel_rallenor_ui_assigndevice_assigndeviceresult_AssignDeviceResultViewModel = "com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.AssignDeviceResultViewModel";
            static String com_tellevel_rallenor_ui_assignrfidcard_assigncard_AssignCardViewModel = "com.tellevel.rallenor.ui.assignrfidcard.assigncard.AssignCardViewModel";
            static String com_tellevel_rallenor_ui_assignrfidcard_scancardresult_ScanResultViewModel = "com.tellevel.rallenor.ui.assignrfidcard.scancardresult.ScanResultViewModel";
            static String com_tellevel_rallenor_ui_assignrfidcard_selectuser_SelectUserViewModel = "com.tellevel.rallenor.ui.assignrfidcard.selectuser.SelectUserViewModel";
            static String com_tellevel_rallenor_ui_poolinglocation_PoolingLocationViewModel = "com.tellevel.rallenor.ui.poolinglocation.PoolingLocationViewModel";
            static String com_tellevel_rallenor_ui_scancard_ScanCardViewModel = "com.tellevel.rallenor.ui.scancard.ScanCardViewModel";

            private LazyClassKeyProvider() {
            }
        }
    }

    /**
     * Collects the two inputs a view-model container needs. Both must be set before build(), and
     * each builder is meant to produce one container per view model.
     */
    public static final class ViewModelCBuilder implements RalleNorApplication_HiltComponents.ViewModelC.Builder {
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private SavedStateHandle savedStateHandle;
        private final SingletonCImpl singletonCImpl;
        private ViewModelLifecycle viewModelLifecycle;

        private ViewModelCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        /**
         * A null handle fails here with a NullPointerException.
         */
        @Override
        public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
            this.savedStateHandle = (SavedStateHandle) Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
            this.viewModelLifecycle = (ViewModelLifecycle) Preconditions.checkNotNull(viewModelLifecycle);
            return this;
        }

        /**
         * Fails with IllegalStateException if either setter was not called. The two checks run in
         * order, so a missing handle is reported first.
         */
        @Override
        public RalleNorApplication_HiltComponents.ViewModelC build() {
            // Both required inputs are checked before the container is created.
            Preconditions.checkBuilderRequirement(this.savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(this.viewModelLifecycle, ViewModelLifecycle.class);
            return new ViewModelCImpl(this.singletonCImpl, this.activityRetainedCImpl, this.savedStateHandle, this.viewModelLifecycle);
        }
    }

    /**
     * Needs a View before build(); its three ancestors are fixed when the builder is made.
     */
    public static final class ViewCBuilder implements RalleNorApplication_HiltComponents.ViewC.Builder {
        private final ActivityCImpl activityCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private View view;
        private final SingletonCImpl singletonCImpl;

        private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }

        @Override
        public ViewCBuilder view(View view) {
            this.view = (View) Preconditions.checkNotNull(view);
            return this;
        }

        /**
         * Throws IllegalStateException if view(...) was not called.
         */
        @Override
        public RalleNorApplication_HiltComponents.ViewC build() {
            Preconditions.checkBuilderRequirement(this.view, View.class);
            return new ViewCImpl(this.singletonCImpl, this.activityRetainedCImpl, this.activityCImpl, this.view);
        }
    }

    /**
     * Same contract as ViewCBuilder, plus the owning fragment container as a fourth ancestor.
     */
    public static final class ViewWithFragmentCBuilder implements RalleNorApplication_HiltComponents.ViewWithFragmentC.Builder {
        private final ActivityCImpl activityCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final FragmentCImpl fragmentCImpl;
        private View view;
        private final SingletonCImpl singletonCImpl;

        private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, FragmentCImpl fragmentCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
            this.fragmentCImpl = fragmentCImpl;
        }

        @Override
        public ViewWithFragmentCBuilder view(View view) {
            this.view = (View) Preconditions.checkNotNull(view);
            return this;
        }

        /**
         * A missing view fails here, before the container is constructed.
         */
        @Override
        public RalleNorApplication_HiltComponents.ViewWithFragmentC build() {
            Preconditions.checkBuilderRequirement(this.view, View.class);
            return new ViewWithFragmentCImpl(this.singletonCImpl, this.activityRetainedCImpl, this.activityCImpl, this.fragmentCImpl, this.view);
        }
    }

    /**
     * Requires a non-null Fragment before build(); its ancestors come from the activity container
     * that made it.
     */
    public static final class FragmentCBuilder implements RalleNorApplication_HiltComponents.FragmentC.Builder {
        private final ActivityCImpl activityCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private Fragment fragment;
        private final SingletonCImpl singletonCImpl;

        private FragmentCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }

        @Override
        public FragmentCBuilder fragment(Fragment fragment) {
            this.fragment = (Fragment) Preconditions.checkNotNull(fragment);
            return this;
        }

        /**
         * The fragment is checked here but FragmentCImpl does not store it.
         */
        @Override
        public RalleNorApplication_HiltComponents.FragmentC build() {
            Preconditions.checkBuilderRequirement(this.fragment, Fragment.class);
            return new FragmentCImpl(this.singletonCImpl, this.activityRetainedCImpl, this.activityCImpl, this.fragment);
        }
    }

    /**
     * Service container; it only keeps the root container, because no service injection targets
     * exist.
     */
    public static final class ServiceCImpl extends RalleNorApplication_HiltComponents.ServiceC {
        private final ServiceCImpl serviceCImpl = this;
        private final SingletonCImpl singletonCImpl;

        private ServiceCImpl(SingletonCImpl singletonCImpl, Service service) {
            this.singletonCImpl = singletonCImpl;
        }
    }

    /**
     * Requires the SavedStateHandleHolder before build(); each build makes a separate retained
     * container with its own lifecycle.
     */
    public static final class ActivityRetainedCBuilder implements RalleNorApplication_HiltComponents.ActivityRetainedC.Builder {
        private SavedStateHandleHolder savedStateHandleHolder;
        private final SingletonCImpl singletonCImpl;

        private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
            this.singletonCImpl = singletonCImpl;
        }

        @Override
        public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
            this.savedStateHandleHolder = (SavedStateHandleHolder) Preconditions.checkNotNull(savedStateHandleHolder);
            return this;
        }

        /**
         * Throws IllegalStateException if the holder was never set.
         */
        @Override
        public RalleNorApplication_HiltComponents.ActivityRetainedC build() {
            Preconditions.checkBuilderRequirement(this.savedStateHandleHolder, SavedStateHandleHolder.class);
            return new ActivityRetainedCImpl(this.singletonCImpl, this.savedStateHandleHolder);
        }
    }

    /**
     * Requires the Activity before build(); the activity containers it makes share the retained
     * container given at construction.
     */
    public static final class ActivityCBuilder implements RalleNorApplication_HiltComponents.ActivityC.Builder {
        private Activity activity;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final SingletonCImpl singletonCImpl;

        private ActivityCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        @Override
        public ActivityCBuilder activity(Activity activity) {
            this.activity = (Activity) Preconditions.checkNotNull(activity);
            return this;
        }

        /**
         * Rejects a builder whose activity was never set, then passes all three inputs to
         * ActivityCImpl.
         */
        @Override
        public RalleNorApplication_HiltComponents.ActivityC build() {
            Preconditions.checkBuilderRequirement(this.activity, Activity.class);
            return new ActivityCImpl(this.singletonCImpl, this.activityRetainedCImpl, this.activity);
        }
    }

    /**
     * Requires the Service before build(); it is parented directly on the root container.
     */
    public static final class ServiceCBuilder implements RalleNorApplication_HiltComponents.ServiceC.Builder {
        private Service service;
        private final SingletonCImpl singletonCImpl;

        private ServiceCBuilder(SingletonCImpl singletonCImpl) {
            this.singletonCImpl = singletonCImpl;
        }

        @Override
        public ServiceCBuilder service(Service service) {
            this.service = (Service) Preconditions.checkNotNull(service);
            return this;
        }

        /**
         * A missing service fails here with IllegalStateException.
         */
        @Override
        public RalleNorApplication_HiltComponents.ServiceC build() {
            Preconditions.checkBuilderRequirement(this.service, Service.class);
            return new ServiceCImpl(this.singletonCImpl, this.service);
        }
    }
}
