/*
 * Builds the auth module's single object graph from the host-supplied dependencies. Properties
 * initialize top to bottom, so each one can use only properties declared above it. The cookie jar
 * and Gson feed the OkHttp client creator and the Retrofit builder. That builder feeds the APIs,
 * which feed the use cases and finally the view-model factory. getInstance caches the first graph
 * built, and later calls reuse it whatever dependencies they pass.
 */
package com.tellevel.mobile.auth

import com.tellevel.android.security.AsdhOpenSsl
import com.tellevel.mobile.auth.api.v2.DeviceAuthApi
import com.tellevel.mobile.auth.api.v2.LoginPublicApi
import com.tellevel.mobile.auth.api.v2.LogoutApi
import com.tellevel.mobile.auth.api.v2.SubscriberApi
import com.tellevel.mobile.auth.cache.AgencyBoundSharedPrefsRegistry
import com.tellevel.mobile.auth.client.BasicCookieJar
import com.tellevel.mobile.auth.client.OkHttpClientCreator
import com.tellevel.mobile.auth.login.AuthRefreshManager
import com.tellevel.mobile.auth.login.AuthRefreshServiceLocator
import com.tellevel.mobile.auth.login.AxonAuthViewModelFactory
import com.tellevel.mobile.auth.login.LoginHelper
import com.tellevel.mobile.auth.login.LoginService
import com.tellevel.mobile.auth.login.universal.AuthStateManager
import com.tellevel.mobile.auth.network.RetrofitBuilder
import com.tellevel.mobile.auth.network.deserializers.SubscriberDeserializers
import com.tellevel.mobile.auth.use_cases.FetchAndStoreAgencyDeploymentInfoUseCase
import com.tellevel.mobile.auth.use_cases.FetchAndStoreAgencyUseCase
import com.tellevel.mobile.auth.use_cases.FetchAndStoreLoginConfigUseCase
import com.tellevel.mobile.auth.use_cases.GetAuthRedirectUriUseCase
import com.tellevel.mobile.auth.use_cases.GetRootCertUseCase
import com.tellevel.mobile.auth.use_cases.IsAgencyDomainValidUseCase
import com.tellevel.mobile.auth.use_cases.ValidateJwtUseCase
import com.tellevel.mobile.auth.util.AndroidClock
import com.tellevel.mobile.sdk.RealtimeClock
import com.tellevel.mobile.sdk.backoff.BackoffRegistry
import com.tellevel.mobile.sdk.backoff.BackoffSettings
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit

/**
 * The constructor is private, so instances come only from getInstance.
 */
class AuthInternalDependencies private constructor(
    val externalAuthDependencies: AuthExternalDependencies
) {

    val appContext = externalAuthDependencies.applicationContext

    val authRepo = externalAuthDependencies.authRepo

    val analyticsApi = externalAuthDependencies.analyticsApi

    /**
     * One jar instance is handed to the OkHttp client creator, LoginHelper, LoginPublicApi and
     * LoginService.
     */
    private val cookieJar = BasicCookieJar.getInstance(null)

    private val authSettings = externalAuthDependencies.authSettings

    /**
     * Deserializers are registered on the builder before create(), so the resulting Gson includes
     * them. The settings flag for removing dashes from ids is passed through to them.
     */
    val gson = GsonBuilder().also {
        SubscriberDeserializers.registerAll(
            it,
            authSettings.internalOptions.isRemovingDashesFromId
        )
    }.create()

    /**
     * Declared before authStateManager because Kotlin runs property initializers in order. A
     * reference to a later property would read null at runtime.
     */
    val agencyBoundSharedPrefsRegistry = AgencyBoundSharedPrefsRegistry(
        externalAuthDependencies.sharedPreferencesGetter,
        externalAuthDependencies.applicationContext
    )

    private val realtimeClock: RealtimeClock = AndroidClock()

    /**
     * This one manager instance goes to the refresh locator, LoginService and the view-model
     * factory.
     */
    private val authStateManager = AuthStateManager.getInstance(
        agencyBoundSharedPrefsRegistry
    )

    /**
     * The refresh locator is the only consumer of realtimeClock.
     */
    private val authRefreshServiceLocator = AuthRefreshServiceLocator(
        authRepo = authRepo,
        authStateManager = authStateManager,
        realtimeClock = realtimeClock
    )

    private val authRefreshManager = AuthRefreshManager(
        authRepo
    )

    /**
     * Verbose debugging for the HTTP client comes from the host's internal options.
     */
    val okHttpClientCreator = OkHttpClientCreator(
        authRepo = authRepo,
        cookieJar = cookieJar,
        authRefreshManager = authRefreshManager,
        authRefreshServiceLocator = authRefreshServiceLocator,
        enableDebug = authSettings.internalOptions.enableVerboseDebugging
    )
    /**
     * Every API below is built from this builder, which combines the client creator, the Gson
     * above and the optional override URL from settings.
     */
    val retrofitBuilder = RetrofitBuilder(
        okHttpClientCreator,
        gson,
        authSettings.internalOptions.overrideUrl
    )
    val subscriberApi = SubscriberApi(retrofitBuilder)


    val loginHelper = LoginHelper(
        subscriberApi,
        authRepo,
        cookieJar,
        appContext.resources,
        analyticsApi
    )

    private val logoutApi = LogoutApi(retrofitBuilder)
    private val loginPublicApi = LoginPublicApi(retrofitBuilder, cookieJar)

    val loginService = LoginService(
        subscriberApi,
        logoutApi,
        authRepo,
        cookieJar,
        authStateManager
    )

    /**
     * The default backoff is 5000 ms, and the ceiling is 10 minutes, that is 600000 ms.
     */
    private val backoffSettings = BackoffSettings(
        defaultBackoffMs = 5000L,
        backoffCeilingMs = TimeUnit.MINUTES.toMillis(10)
    )
    private val backoffRegistry = BackoffRegistry(backoffSettings)
    /**
     * Only the device auth API receives the backoff registry.
     */
    val deviceAuthApi = DeviceAuthApi(retrofitBuilder, backoffRegistry)

    val fetchAndStoreAgencyUseCase = FetchAndStoreAgencyUseCase(
        loginPublicApi, authRepo, analyticsApi
    )

    val fetchAndStoreAgencyDeploymentInfoUseCase = FetchAndStoreAgencyDeploymentInfoUseCase(
        loginPublicApi, authRepo, analyticsApi
    )

    val fetchAndStoreLoginConfigUseCase = FetchAndStoreLoginConfigUseCase(
        loginPublicApi, authRepo, analyticsApi
    )

    /**
     * Settings are supplied through a lambda that returns the same authSettings instance on each
     * call.
     */
    private val getAuthRedirectUriUseCase = GetAuthRedirectUriUseCase(
        appContext
    ) { authSettings }

    /**
     * JWT validation is assembled from a root certificate loaded from the app's assets and an
     * OpenSSL helper set to compressed public keys. Domain validation then combines that validator
     * with the public login API.
     */
    private val getRootCertUseCase = GetRootCertUseCase(appContext.assets)
    private val asdhOpenSsl = AsdhOpenSsl(AsdhOpenSsl.PublicKeyFormat.COMPRESSED)
    private val validateJwtUseCase = ValidateJwtUseCase(getRootCertUseCase, asdhOpenSsl)
    private val isAgencyDomainValidUseCase =
        IsAgencyDomainValidUseCase(validateJwtUseCase, loginPublicApi)

    /**
     * The factory receives the shared state manager and cookie-backed APIs, so view models work on
     * the same session state as LoginService.
     */
    val axonAuthViewModelFactory = AxonAuthViewModelFactory(
        appContext = appContext,
        authRepo = authRepo,
        subscriberApi = subscriberApi,
        loginPublicApi = loginPublicApi,
        loginHelper = loginHelper,
        authStateManager = authStateManager,
        isAgencyDomainValidUseCase = isAgencyDomainValidUseCase,
        fetchAndStoreAgencyUseCase = fetchAndStoreAgencyUseCase,
        fetchAndStoreLoginConfigUseCase = fetchAndStoreLoginConfigUseCase,
        fetchAndStoreAgencyDeploymentInfoUseCase = fetchAndStoreAgencyDeploymentInfoUseCase,
        analyticsApi = analyticsApi,
        getAuthRedirectUriUseCase = getAuthRedirectUriUseCase
    )

    companion object {

        @Volatile
        private var instance: AuthInternalDependencies? = null

        // Double-checked locking: the volatile read skips the lock once an instance exists. The
        // check repeats inside the lock, so threads that race past the first check still create
        // only one graph. The argument is used only for that first creation.
        fun getInstance(
            externalAuthDependencies: AuthExternalDependencies
        ): AuthInternalDependencies {
            return instance ?: synchronized(this) {
                instance ?: AuthInternalDependencies(externalAuthDependencies).also {
                    instance = it
                }
            }
        }
    }
}
