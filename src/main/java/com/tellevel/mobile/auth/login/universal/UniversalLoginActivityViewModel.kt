/*
 * Runs an OpenID Connect authorization-code login through AppAuth for a login activity and reports
 * each stage through LiveData the activity observes. initializeWithIntent reads the client id,
 * agency domain, authorization type and optional max age from the launching intent, and it must
 * run before startAppAuth or completeUniversalLogin, which read those lateinit fields.
 * startAppAuth builds the service configuration, replaces the current AuthState in
 * authStateManager and posts a browser intent. The browser result comes back through
 * processAuthIntentResult, which exchanges the code for tokens and posts AuthSuccess or
 * AuthFailure. completeUniversalLogin then fetches the session and subscriber, optionally fetches
 * a second token, and persists everything; most failures go through handleFailure.
 */
package com.tellevel.mobile.auth.login.universal

import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.tellevel.mobile.auth.AuthToken
import com.tellevel.mobile.auth.AuthTokenFactory
import com.tellevel.mobile.auth.R
import com.tellevel.mobile.auth.api.v2.AxonSessionCookie
import com.tellevel.mobile.auth.api.v2.SubscriberApi
import com.tellevel.mobile.auth.login.AuthRepo
import com.tellevel.mobile.auth.login.AuthorizationType
import com.tellevel.mobile.auth.login.LoginHelper
import com.tellevel.mobile.auth.login.LoginType
import com.tellevel.mobile.auth.model.LoginConfiguration
import com.tellevel.mobile.auth.model.Subscriber
import com.tellevel.mobile.auth.use_cases.GetAuthRedirectUriUseCase
import com.tellevel.mobile.sdk.analytics.AnalyticsApi
import com.tellevel.mobile.sdk.analytics.PropertyPair
import com.tellevel.mobile.sdk.obfuscation.Obfuscator
import com.tellevel.mobile.sdk.ui_helpers.TextResource

import java.time.Instant

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ClientAuthentication
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import net.openid.appauth.browser.AnyBrowserMatcher
import net.openid.appauth.connectivity.DefaultConnectionBuilder

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Collaborators come in through the constructor; authStateManager holds the AuthState shared by
 * the request, the code exchange and completeUniversalLogin.
 */
class UniversalLoginActivityViewModel(
    private val authRepo: AuthRepo,
    private val loginHelper: LoginHelper,
    private val subscriberApi: SubscriberApi,
    private val authStateManager: AuthStateManager,
    private val analyticsApi: AnalyticsApi,
    private val application: Application,
    private val getAuthRedirectUriUseCase: GetAuthRedirectUriUseCase,
    val savedStateHandle: SavedStateHandle,
    ) : ViewModel() {

    /**
     * The logger uses a fixed name string, so renaming the class does not change the log tag.
     */
    private val logger: Logger = LoggerFactory.getLogger("UniversalLoginActivityViewModel")

    /**
     * handleFailure and handleCodeExchangeResponse post AuthFailure, and a successful code
     * exchange posts AuthSuccess; completeUniversalLogin reads the current value to stop once a
     * failure is recorded.
     */
    private val mutableAuthResult = MutableLiveData<AuthResult>()
    val authResult: LiveData<AuthResult> = mutableAuthResult

    /**
     * Shows the current progress text, and after a failure the failure text.
     */
    private val mutableLoadingString = MutableLiveData<TextResource>()
    val loadingString: LiveData<TextResource> = mutableLoadingString

    /**
     * Set to true only by processNewAuthRequest.
     */
    private val mutableStartAuthRequestFlag = MutableLiveData<Boolean>()
    val startAuthRequestFlag: LiveData<Boolean> = mutableStartAuthRequestFlag

    /**
     * Starts as null and receives the AppAuth authorization intent once
     * prepareBrowserAndAuthIntent has built it.
     */
    private val mutableLaunchIntent = MutableLiveData<Intent?>(null)
    val authLaunchIntent: LiveData<Intent?> = mutableLaunchIntent

    /**
     * Posted after persistence with the value of loginHelper.isUniversalLogin(), not a constant
     * true.
     */
    private val mutableLoginPersistenceCompleteFlag = MutableLiveData<Boolean>()
    val loginPersistenceCompleteFlag: LiveData<Boolean> = mutableLoginPersistenceCompleteFlag

    /**
     * Receives the intent passed to onUniversalLoginCancelled, or an empty intent for this app's
     * package.
     */
    private val mutableErrorIntent = MutableLiveData<Intent>()
    val errorIntent: LiveData<Intent> = mutableErrorIntent

    /**
     * Each lateinit field is set only by initializeWithIntent; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var agencyDomain: String
    private lateinit var authClientId: String
    private lateinit var authorizationType: AuthorizationType
    /**
     * Null means no max_age parameter is added to the authorization request.
     */
    private var maxAgeSeconds: Long? = null
    /**
     * Holds the service from the latest startAppAuth so it can be disposed when replaced or when
     * the ViewModel is cleared.
     */
    private var appAuthService: AuthorizationService? = null
    /**
     * Computed once during construction; when the use case returns null, a NO_REDIRECT_URI failure
     * is posted right away and the property still gets a non-null string, so building the
     * configuration does not hit a null.
     */
    private val redirectUri: String = getAuthRedirectUriUseCase()
        ?: run {
            handleFailure(UniversalLoginError.NO_REDIRECT_URI)
            "NO_REDIRECT_URI"
        }

    /**
     * Two analytics calls run on creation: a screen view and a separate "Screen Viewed" event with
     * the screen name as a property.
     */
    init {
        analyticsApi.trackScreenView("Universal Login")
        trackScreenViewed()
    }

    /**
     * Uses the enum name as the tracked reason and passes the enum as throwable so its own message
     * resource is chosen.
     */
    private fun handleFailure(errorReason: UniversalLoginError) {
        handleFailure(
            reason = errorReason.name,
            error = null,
            throwable = errorReason,
        )
    }

    /**
     * [reason] - Corresponds with `reason` in loginFailed tracking event
     * [error] - Error text shown to the user, if not blank
     * [errorCode] - OIDC `error` value passed on with the failure result
     * [throwable] - Known failure type, selects the message resource
     */
    private fun handleFailure(
        reason: String,
        error: String? = null,
        errorCode: String? = null,
        throwable: UniversalLoginError? = null
    ) {
        // Only NO_WEB_BROWSER gets its own loading text; every other failure shows the generic
        // login-failed string.
        val message = if (throwable == UniversalLoginError.NO_WEB_BROWSER) {
            TextResource.fromStringRes(R.string.error_no_web_browser)
        } else {
            TextResource.fromStringRes(R.string.alert_login_failed)
        }
        // postValue is used because failures can be reported from background callbacks as well as
        // from the main thread.
        mutableLoadingString.postValue(message)

        logger.warn("UL Login failed for reason: $reason")
        trackLoginFailed(reason)
        // Message precedence: non-blank server text, then the enum's errorMessageResourceId, then
        // the generic string. For example, a redirect with error_description "Account locked"
        // shows that text unchanged.
        val errorMessage = when {
            !error.isNullOrBlank() -> TextResource.fromText(error)
            throwable != null -> TextResource.fromStringRes(throwable.errorMessageResourceId)
            else -> TextResource.fromStringRes(R.string.alert_login_failed)
        }
        // Of the callers here, only processAuthIntentResult supplies errorCode; every other call
        // posts a failure with a null code.
        mutableAuthResult.postValue(AuthResult.AuthFailure(errorCode, errorMessage))
    }

    private fun createAuthRequest(
        serviceConfiguration: AuthorizationServiceConfiguration,
        configuration: AxonAuthConfiguration
    ): AuthorizationRequest {
        // Requests the authorization-code response type, sent to the redirect endpoint held in the
        // AxonAuthConfiguration.
        val authRequestBuilder = AuthorizationRequest.Builder(
            serviceConfiguration,
            configuration.clientId,
            ResponseTypeValues.CODE,
            configuration.redirectEndpoint
        )
        authRequestBuilder
            .setScope(configuration.scope)

        // max_age is sent as a string, so maxAgeSeconds 300 becomes "max_age"="300"; 0 is also
        // sent because initializeWithIntent keeps any value from 0 up.
        if (configuration.maxAgeSeconds != null) {
            val maxAgeParam = mapOf(
                "max_age" to configuration.maxAgeSeconds.toString()
            )
            authRequestBuilder.setAdditionalParameters(maxAgeParam)
        }

        return authRequestBuilder.build()
    }

    /**
     * AnyBrowserMatcher lets AppAuth pick any installed browser, and the default connection
     * builder is used for token endpoint HTTP calls.
     */
    private fun createAuthorizationService(context: Context): AuthorizationService {
        logger.info("Creating authorization service")

        val appAuthConfigurationBuilder = AppAuthConfiguration.Builder()
            .setBrowserMatcher(AnyBrowserMatcher.INSTANCE)
            .setConnectionBuilder(DefaultConnectionBuilder.INSTANCE)

        return AuthorizationService(context, appAuthConfigurationBuilder.build())
    }

    /**
     * Combines the stored login configuration with the client id, the redirect value computed at
     * construction and the max age from the intent.
     */
    private fun createAxonAuthConfig(configuration: LoginConfiguration, clientId: String) = AxonAuthConfiguration.create(
        authClientId = clientId,
        loginConfiguration = configuration,
        redirectScheme = redirectUri,
        maxAgeSeconds = maxAgeSeconds
    )

    /**
     * Shows exchange progress, then sends the token request; the callback records the result
     * before disposing the service, so the service stays alive until the response is handled.
     */
    private fun exchangeAuthorizationCode(
        authService: AuthorizationService,
        authorizationResponse: AuthorizationResponse
    ) {
        // exchange authorization code
        mutableLoadingString.value = TextResource.fromStringRes(R.string.loading_exchanging_auth_code)
        // createTokenExchangeRequest builds the token request from the code returned in the
        // authorization response.
        performTokenRequest(
            authService,
            authorizationResponse.createTokenExchangeRequest(), { token, ex ->
                handleCodeExchangeResponse(token, ex)
                authService.dispose()
            }
        )
    }

    /**
     * Returns null unless the current AuthState is authorized. A refresh token selects SessionV3,
     * otherwise CookieSession. A missing access token becomes an empty string, a missing expiry
     * becomes the current time, and a refresh_token_expires_in of "3600" gives an expiry one hour
     * from now.
     */
    private fun getUniversalLoginAuthorization(): AuthToken? {
        val authState = authStateManager.current

        if (authState.isAuthorized) {
            val refreshToken = authState.refreshToken
            // A refresh token means a v3 session, otherwise only the session cookie is available
            val universalLoginAuthToken = AuthTokenFactory.create(
                if (refreshToken != null) AuthorizationType.SessionV3 else AuthorizationType.CookieSession,
                authState.accessToken ?: "",
                Instant.ofEpochMilli(authState.accessTokenExpirationTime ?: System.currentTimeMillis()),
                refreshToken,
                authState.lastTokenResponse?.additionalParameters?.get("refresh_token_expires_in")
                    ?.let { expirationSecs -> Instant.now().plusSeconds(expirationSecs.toLong()) }
            )
            return universalLoginAuthToken
        }
        return null
    }

    @WorkerThread
    private fun handleCodeExchangeResponse(
        tokenResponse: TokenResponse?,
        authException: AuthorizationException?
    ) {
        // The state is updated before the check so isAuthorized reflects this response and not the
        // earlier authorization step.
        authStateManager.updateAfterTokenResponse(tokenResponse, authException)

        // When authorization fails, the loading text is updated and an AuthFailure result is
        // posted.
        if (!authStateManager.current.isAuthorized) {
            // With an exception whose error is "invalid_grant" the text is "Authorization Code
            // exchange failed : invalid_grant"; without an exception only the prefix remains.
            val message = "Authorization Code exchange failed " +
                if (authException != null) ": ${authException.error}" else ""
            mutableLoadingString.postValue(TextResource.fromText(message))
            // Posted directly rather than through handleFailure, so no loginFailed analytics event
            // is tracked on this path.
            mutableAuthResult.postValue(AuthResult.AuthFailure(authException?.error, TextResource.fromText(message)))
        } else {
            // Only the token exchange result is posted here; fetching the session and persisting
            // happen in completeUniversalLogin.
            mutableAuthResult.postValue(AuthResult.AuthSuccess)
        }
    }

    /**
     * Client authentication comes from the current AuthState; when it cannot be built, the method
     * logs and returns without sending the request.
     */
    private fun performTokenRequest(
        authService: AuthorizationService,
        request: TokenRequest,
        callback: AuthorizationService.TokenResponseCallback
    ) {
        val clientAuthentication: ClientAuthentication
        try {
            clientAuthentication = authStateManager.current.clientAuthentication
        } catch (ex: ClientAuthentication.UnsupportedAuthenticationMethod) {
            logger.debug(
                "Token request cannot be made, client authentication for the token " +
                    "endpoint could not be constructed (%s)",
                ex
            )
            return
        }
        authService.performTokenRequest(request, clientAuthentication, callback)
    }

    private fun persistUniversalLoginState(
        universalLoginAuthToken: AuthToken,
        subscriber: Subscriber,
        sessionAuthToken: AuthToken?
    ) {
        viewModelScope.launch {
            loginHelper.persistLogin(
                universalLoginAuthToken,
                subscriber,
                sessionAuthToken
            )
            logger.info("onUserAuthenticated, subscriber: {}", Obfuscator.obfuscateGuid(subscriber.guid))
            loginHelper.trackLoginSuccess(subscriber, loginType = LoginType.UNIVERSAL)
            mutableLoginPersistenceCompleteFlag.postValue(loginHelper.isUniversalLogin())
        }
    }

    /**
     * Builds the authorization request from the state's service configuration and posts AppAuth's
     * request intent for the activity to launch.
     */
    private fun prepareBrowserAndAuthIntent(
        authState: AuthState,
        service: AuthorizationService,
        configuration: AxonAuthConfiguration
    ) {
        viewModelScope.launch {
            logger.info("Using static client ID: " + configuration.clientId)
            val authRequest = createAuthRequest(
                authState.authorizationServiceConfiguration
                    ?: return@launch handleFailure(UniversalLoginError.NO_AUTH_CONFIG),
                configuration
            )
            logger.debug("created authRequest. Now creating custom tabs intent")
            val builder = service.createCustomTabsIntentBuilder(authRequest.toUri())
            builder.build()
            logger.debug("created createCustomTabsIntentBuilder")

            // dispatch authorization
            try {
                // getAuthorizationRequestIntent throws ActivityNotFoundException when no browser
                // can handle the request, and that becomes NO_WEB_BROWSER.
                mutableLaunchIntent.postValue(
                    service.getAuthorizationRequestIntent(
                        authRequest
                    )
                )
            } catch (ex: ActivityNotFoundException) {
                handleFailure(UniversalLoginError.NO_WEB_BROWSER)
            }
        }
    }

    /**
     * Reads AppAuth's response and error from the returned intent. A code leads to the token
     * exchange, which disposes the service in its callback; an error or no code at all disposes
     * the service here and reports a failure.
     */
    private fun startCodeExchange(authService: AuthorizationService, data: Intent) {
        viewModelScope.launch {
            // setValue is valid here because viewModelScope runs on the main dispatcher.
            mutableLoadingString.value = TextResource.fromStringRes(R.string.loading_exchanging_auth_token)
            val authResponse = AuthorizationResponse.fromIntent(data)
            val authError = AuthorizationException.fromIntent(data)
            if (authResponse != null || authError != null) {
                authStateManager.updateAfterAuthorization(authResponse, authError)
            }
            when {
                authResponse?.authorizationCode != null -> {
                    authStateManager.updateAfterAuthorization(authResponse, authError)
                    exchangeAuthorizationCode(authService, authResponse)
                }
                authError != null -> {
                    authService.dispose()
                    // The exception's message is shown to the user when present; otherwise the
                    // generic no-code failure is used.
                    val errorMessage = authError.message
                    if (errorMessage != null) {
                        handleFailure("startCodeExchange response failure with message: $errorMessage", errorMessage)
                    } else {
                        handleFailure(UniversalLoginError.NO_AUTH_CODE_PROVIDED)
                    }
                }
                else -> {
                    authService.dispose()
                    handleFailure(UniversalLoginError.NO_AUTH_CODE_PROVIDED)
                }
            }
        }
    }

    /**
     * Every failure is tracked as a UNIVERSAL login type, with the reason passed through
     * unchanged.
     */
    private fun trackLoginFailed(reason: String) = loginHelper.trackLoginFailed(
        loginType = LoginType.UNIVERSAL,
        reason = reason,
    )

    /**
     * Records the event name with the screen name as its only property.
     */
    private fun trackScreenViewed() = analyticsApi.trackEvent(
        "Screen Viewed",
        PropertyPair("Screen Name", "Universal Login")
    )

    /**
     * Completes the login after the browser login returned through AppAuth.
     * 1. Use the UL auth token to fetch the login session
     * 2. Read the subscriber from the login session
     * 3. Fetch a v1, v2 authToken from the UL Session cookie, depending on the authorization type.
     * 4. Persist the UL auth token & the additional authToken
     */
    fun completeUniversalLogin(): Job {
        return viewModelScope.launch {
            // Stops early when the latest result already delivered is a failure, so a failed
            // exchange is not followed by session calls.
            if (mutableAuthResult.value is AuthResult.AuthFailure) {
                logger.error("auth already failed")
                return@launch
            }

            /**
             * 1. Use the UL auth token to fetch the login session
             */
            val universalLoginAuthToken = getUniversalLoginAuthorization()
            // Null means the AuthState is not authorized, which is reported as
            // NO_AUTH_CODE_PROVIDED with a custom reason.
            if (universalLoginAuthToken == null) {
                handleFailure(
                    "getUniversalLoginSessionCookie() returned null",
                    throwable = UniversalLoginError.NO_AUTH_CODE_PROVIDED
                )
                return@launch
            }

            // Any exception is turned into user-facing text by loginHelper, and that text is shown
            // through handleFailure.
            val loginSession = try {
                subscriberApi.getSessionToCompleteLogin(universalLoginAuthToken)
            } catch (t: Exception) {
                val errorMessage = loginHelper.userSessionErrorMessage(t)
                handleFailure("subscriberApi.getSession() failed: $errorMessage", errorMessage)
                return@launch
            }

            /**
             * 2. Read the subscriber from the login session
             */
            val subscriber = try {
                // Kept in its own try so a failure while reading the subscriber is reported like a
                // failed session fetch.
                loginSession.subscriber
            } catch (t: Exception) {
                val errorMessage = loginHelper.userSessionErrorMessage(t)
                handleFailure("subscriberApi.getSession() failed: $errorMessage", errorMessage)
                return@launch
            }

            /**
             * 3. Optionally fetch a v1, v2 authToken from the UL Session cookie
             */

            var sessionAuthToken: AuthToken? = null
            // CookieSession and SessionV3 need no second token; any other type parses the
            // universal token's secret as a session cookie, with its expiry in epoch milliseconds,
            // and fetches a token of that type.
            if (authorizationType != AuthorizationType.CookieSession &&
                authorizationType != AuthorizationType.SessionV3
            ) {
                try {
                    val session = AxonSessionCookie.parse(universalLoginAuthToken.secret, universalLoginAuthToken.expires.toEpochMilli())

                    sessionAuthToken = loginHelper.fetchAuthToken(
                        type = authorizationType,
                        cookie = session,
                        subscriber = subscriber
                    )
                } catch (t: Exception) {
                    val errorMessage = loginHelper.userSessionErrorMessage(t)
                    handleFailure("fetchAuthToken failed: $errorMessage", errorMessage)
                    return@launch
                }
            }

            /**
             * 4. persistLogin
             */
            persistUniversalLoginState(
                universalLoginAuthToken,
                subscriber,
                sessionAuthToken
            )

        }
    }

    fun initializeWithIntent(intent: Intent) {
        // Each missing extra reports its own failure and returns at once, leaving the later fields
        // unset.
        authClientId = intent.extras?.getString("UNIVERSAL_AUTH_CLIENT_ID") ?: run {
            handleFailure(UniversalLoginError.NO_UNIVERSAL_AUTH_CLIENT_ID)
            return
        }

        agencyDomain = intent.extras?.getString("AGENCY_DOMAIN") ?: run {
            handleFailure(UniversalLoginError.NO_DOMAIN)
            return
        }

        // On API 33 and above the typed getSerializable is used; older versions cast, so a value
        // of the wrong type becomes null and reports NO_AUTH_TYPE.
        authorizationType = (
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.extras?.getSerializable(
                    "TOKEN_TYPE",
                    AuthorizationType::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                intent.extras?.getSerializable("TOKEN_TYPE") as? AuthorizationType
            }
        ) ?: run {
            handleFailure(UniversalLoginError.NO_AUTH_TYPE)
            return
        }

        // getLong returns -1 when the key is absent, and any negative value means no max age:
        // absent gives null, 300 gives 300.
        val maxAgeRaw = intent.extras?.getLong("max_age", -1L) ?: -1L
        maxAgeSeconds = if (maxAgeRaw >= 0L) maxAgeRaw else null

    }

    /**
     * A cancellation with no result data still emits an intent, limited to this app's package.
     */
    fun onUniversalLoginCancelled(data: Intent?) {
        mutableErrorIntent.value = data ?: Intent().apply {
            setPackage(application.packageName)
        }
    }

    /**
     * Writes the client id into the stored login configuration and saves it; nothing happens when
     * no configuration is stored, and a null id is written as null.
     */
    fun persistAuthClientIdWithLoginConfiguration(authClientId: String?) {
        authRepo.getLoginConfiguration()?.let {
            it.clientId = authClientId
            authRepo.saveLoginConfiguration(it)
        }
    }
    fun processAuthIntentResult(intent: Intent) {
        // A redirect with error_description is reported with the error parameter as errorCode; an
        // error without a description falls through to startCodeExchange, where AppAuth parses the
        // intent.
        intent.data?.getQueryParameter("error_description")?.let { description ->
            val error = intent.data?.getQueryParameter("error")
            handleFailure(
                reason = "received an intent result with an error, param: $error description: $description",
                error = description,
                errorCode = error
            )
            return
        }

        // A new service is made for the exchange instead of reusing appAuthService, and
        // startCodeExchange's paths dispose it.
        val authService = createAuthorizationService(application)
        startCodeExchange(authService, intent)
    }

    /**
     * Signals through [startAuthRequestFlag] that a new OAuth authorization request should be started
     **/
    fun processNewAuthRequest() {
        // setValue means this must be called on the main thread.
        mutableStartAuthRequestFlag.value = true
    }

    fun startAppAuth() {

        // The client id is saved first so the configuration read next already contains it.
        persistAuthClientIdWithLoginConfiguration(authClientId)
        val loginConfiguration = authRepo.getLoginConfiguration() ?: run {
            handleFailure(UniversalLoginError.NO_LOGIN_CONFIG)
            return
        }

        // Ensure the agencyDomain is set in the domain when AppAuth builds
        // the AuthorizationRequest from the AuthorizationServiceConfiguration
        val authEndpoint = Uri.parse(loginConfiguration.authorizationEndpoint)
            .buildUpon()
            .appendQueryParameter("domain", agencyDomain)
            .build()

        val tokenEndpoint = Uri.parse(loginConfiguration.tokenEndpoint)
        val revocationEndpoint = Uri.parse(loginConfiguration.revocationEndpoint)
        // No registration endpoint is given, since the client id comes from the intent.
        val authConfig = AuthorizationServiceConfiguration(authEndpoint, tokenEndpoint, null, revocationEndpoint)

        val configuration: AxonAuthConfiguration = createAxonAuthConfig(
            configuration = loginConfiguration,
            clientId = authClientId
        )

        val authState = AuthState(authConfig)
        // Replacing the state discards tokens from any earlier attempt, so the later code exchange
        // and completeUniversalLogin read this new state.
        authStateManager.replace(authState)

        val authService = createAuthorizationService(application)
        // The previous service is disposed before the new one is stored, so repeated starts keep
        // at most one in appAuthService.
        appAuthService?.dispose()
        appAuthService = authService

        if (authState.authorizationServiceConfiguration != null) {
            prepareBrowserAndAuthIntent(
                authState,
                authService,
                configuration
            )
        } else {
            handleFailure(UniversalLoginError.NO_AUTH_CONFIG)
        }
    }

    /**
     * Disposes the service from the last startAppAuth before the ViewModel goes away.
     */
    override fun onCleared() {
        appAuthService?.dispose()
        super.onCleared()
    }

    companion object
}
