package com.tellevel.mobile.auth.login

import android.os.Build
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tellevel.mobile.auth.R
import com.tellevel.mobile.auth.api.v2.AxonSessionCookie
import com.tellevel.mobile.auth.api.v2.SubscriberApi
import com.tellevel.mobile.auth.model.Agency
import com.tellevel.mobile.auth.model.LoginConfiguration
import com.tellevel.mobile.auth.use_cases.FetchAndStoreAgencyDeploymentInfoUseCase
import com.tellevel.mobile.auth.use_cases.FetchAndStoreAgencyUseCase
import com.tellevel.mobile.auth.use_cases.FetchAndStoreLoginConfigUseCase
import com.tellevel.mobile.auth.use_cases.IsAgencyDomainValidUseCase
import com.tellevel.mobile.sdk.analytics.AnalyticsApi
import com.tellevel.mobile.sdk.analytics.PropertyPair
import com.tellevel.mobile.sdk.asSuccessOrNull
import com.tellevel.mobile.sdk.obfuscation.Obfuscator
import com.tellevel.mobile.sdk.ui_helpers.TextResource
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import javax.net.ssl.SSLException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory
import retrofit2.HttpException

/**
 * Collects the agency domain, resolves the agency and optional login config, chooses the login
 * type and reports the login result through uiState.
 */
class AgencyDeclarationViewModel(
    private val subscriberApi: SubscriberApi,
    private val loginHelper: LoginHelper,
    private val authRepo: AuthRepo,
    private val isAgencyDomainValid: IsAgencyDomainValidUseCase,
    private val fetchAndStoreAgency: FetchAndStoreAgencyUseCase,
    private val fetchAndStoreAgencyDeploymentInfo: FetchAndStoreAgencyDeploymentInfoUseCase,
    private val fetchAndStoreLoginConfig: FetchAndStoreLoginConfigUseCase,
    private val analyticsApi: AnalyticsApi
) : ViewModel() {
    private val logger = LoggerFactory.getLogger("EnterAgencyViewModel")

    private val _uiState = MutableStateFlow(EnterAgencyUiState())
    val uiState: StateFlow<EnterAgencyUiState> = _uiState.asStateFlow()

    var agency: Agency? = null
        private set
    var allowCustomDomain = false
        private set
    private var bypassSso = false
    var ecomClientId: Int? = null
        private set
    var loginConfig: LoginConfiguration? = null
        private set
    var setInLandscape = false
        private set
    var skipEnterAgency = false
        private set
    var universalAuthClientId: String? = null
        private set
    var universalAuthMaxAgeSeconds: Long? = null
        private set
    var authType = AuthorizationType.CookieSession
        private set

    private var defaultStatus: TextResource = TextResource.fromStringRes(R.string.agency_url_example, "agency.ixlevik.com")

    /**
     * For example, the input "agency" with the suffix visible becomes "agency.ixlevik.com"; with
     * custom domains the text is used as typed.
     */
    private val agencyDomainInput: String?
        get() = uiState.value.let {
            // getting subdomain from text field value
            var output = (it.agencyEditTextValue as? AgencyEditTextValue.Input)?.value
            // add ".ixlevik.com" to the subdomain text field value only if ".ixlevik.com" is in the view
            if (it.isEcomSuffixVisible && output != null) output = output + ".ixlevik.com"
            output
        }

    private fun getInitialUiState(initSubdomain: String?): EnterAgencyUiState {
        val initSuffixVisibility = !allowCustomDomain
        // if application already gave a subdomain, apply initSubdomain to the text field, otherwise show empty text field
        // if custom domains are allowed, fill the entire field otherwise strip ".ixlevik.com"
        val initSubdomainFieldValue: AgencyEditTextValue.Input = if (initSubdomain != null) {
            // substringBefore returns the whole string when the suffix is absent, so
            // "agency.ixlevik.com" gives "agency" and "agency" stays "agency".
            if (allowCustomDomain) AgencyEditTextValue.Input(initSubdomain)
            else AgencyEditTextValue.Input(initSubdomain.substringBefore(".ixlevik.com"))
        } else {
            AgencyEditTextValue.Input("")
        }
        val initialEditTextUiState = if (allowCustomDomain) {
            // initial state: if custom domain is allowed, agencyEditTextValue is shown as DefaultFullDomain
            AgencyEditTextValue.DefaultFullDomain
        } else {
            // initial state: if custom domain is not allowed, agencyEditTextValue is shown as DefaultSubdomain
            AgencyEditTextValue.DefaultSubdomain
        }

        return EnterAgencyUiState(
            // initial state: the subdomain text field
            agencyEditTextValue = initSubdomainFieldValue,
            // initial state: text shown by the text field when the text field is empty
            agencyEditTextHint = initialEditTextUiState,
            // initial state: suffix ".ixlevik.com" is shown when the text field is empty if custom domains are not allowed.
            isEcomSuffixVisible = initSuffixVisibility
        )
    }

    val loginType: LoginType?
        get() {
            val agency = agency ?: return null

            // bypassSso only has an effect when the agency itself allows the SSO bypass.
            val isBypassingLoginWithAgency = agency.isAdmSsoBypass && bypassSso

            // Universal auth takes precedence over SSO, even for a federated agency.
            return when {
                loginConfig?.shouldUseUniversalAuth() == true -> LoginType.UNIVERSAL
                agency.isFederated &&
                    !isBypassingLoginWithAgency -> LoginType.SSO
                else -> LoginType.DIRECT
            }
        }

    /**
     * Get the SSO login URI
     */
    fun getSsoLoginUriString(agencyDomain: String, packageName: String): String {
        val realClientId = ecomClientId?.takeIf { it != -1 }
            ?: throw IllegalStateException("Cannot create URI for SSO login without auth client ID")
        // Upper-case the package name, replace dots with underscores and COM_ with ANDROID_
        val packageNameFormatted = packageName.uppercase(Locale.ROOT)
            .replace(".", "_")
            .replace("COM_", "ANDROID_")

        return "https://$agencyDomain/?" +
            "class=UIX&proc=Login&auth_client=" + realClientId + "&" +
            "return_url=" + packageNameFormatted
    }


    val storedUsername: String?
        get() {
            return authRepo.getSubscriber()?.username
        }

    fun afterAgencyEditTextChanged(newValue: String) {
        // Strip out https:// when they have included it with their agency domain
        val formattedAgencyValue = newValue.removePrefix("https://")

        _uiState.update {
            it.copy(
                agencyEditTextValue = AgencyEditTextValue.Input(formattedAgencyValue)
            )
        }
    }

    fun onContinueButtonClick(): Job = viewModelScope.launch {
        logger.info("onContinueButtonClick()")
        // Cleared before validating so a failed attempt never leaves the previous agency or config
        // behind for loginType and onLoginFlowComplete to read.
        agency = null; loginConfig = null
        // Read once into a local because the getter recomputes from uiState, which can change
        // while this coroutine is suspended.
        val agencyDomainInput = agencyDomainInput

        // validate input and attempt to fetch agency info
        if (
            agencyDomainInput == null ||
            !isAgencyDomainValid(agencyDomainInput) ||
            (!allowCustomDomain && !agencyDomainInput.endsWith(".ixlevik.com"))
        ) {
            // input is an invalid URL
            logger.warn("invalid URL entered")
            _uiState.value = _uiState.value.copy(
                isError = true,
                statusText = TextResource.fromStringRes(R.string.error_invalid_subdomain)
            )
            return@launch
        }
        // input is a valid URL
        // show progress with info status
        _uiState.value = _uiState.value.copy(
            isLoading = true,
            statusText = TextResource.fromStringRes(R.string.checking_agency_subdomain)
        )
        val agencyResult = fetchAndStoreAgency(agencyDomainInput)
        agencyResult.asSuccessOrNull()?.let { success ->
            agency = success.data
        }
        // On failure agency stays null because of the reset above, and the flow stops before
        // launching the login.
        agencyResult.exceptionOrNull()?.let { exception ->
            // failed to get agency info
            _uiState.value = _uiState.value.copy(
                isLoading = false,
                isError = true,
                statusText = exception.toErrorMessage()
            )
            return@launch
        }

        // the deployment info and login config are only fetched when a universal auth client id was given
        val clientId = universalAuthClientId
        // Without a universal auth client id, loginConfig stays null, so loginType falls back to
        // SSO or DIRECT.
        if (clientId != null) {
            // Check type of login for agency
            val deploymentInfoResult = fetchAndStoreAgencyDeploymentInfo()
            deploymentInfoResult.asSuccessOrNull()?.let { success ->
                logger.info("AgencyDeploymentInfo's use = ${success.data.use}")
            }
            // Unlike the login config, a deployment info failure is only logged and does not stop
            // the login.
            deploymentInfoResult.exceptionOrNull()?.let { exception ->
                // failed to get agency deployment info: only log it and continue the login flow
                logger.warn("Failed to fetch agency deployment info: ${exception.message}")
            }

            val loginConfigResult = fetchAndStoreLoginConfig(clientId)
            loginConfigResult.asSuccessOrNull()?.let { success ->
                loginConfig = success.data
            }
            loginConfigResult.exceptionOrNull()?.let { exception ->
                // failed to get login config
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    isError = true,
                    statusText = exception.toErrorMessage()
                )
                return@launch
            }
        }

        // request launching the login
        _uiState.value = _uiState.value.copy(
            isLoading = false,
            isError = false,
            statusText = defaultStatus,
            isLaunchingLogin = true
        )
    }

    fun onLoginLaunched() {
        // show progress and clear the launch request since the login has been launched
        _uiState.update {
            // A StateFlow replays its latest value to new collectors, so leaving shouldLaunchLogin
            // true would launch the login again.
            it.copy(isLoading = true, isLaunchingLogin = false)
        }
    }

    fun onLoginFlowComplete(
        successfullyLoggedIn: Boolean,
        isNewLogin: Boolean = false,
        error: String? = null,
        errorDescription: String? = null
    ) {
        val resultData = Bundle().apply {
            putSerializable("TOKEN_TYPE", authType)
            putBoolean("com.tellevel.mobile.auth.login.AxonSignOn.IsNewLogin", isNewLogin)
            agency?.id?.let { putString("AGENCY_ID", it) }

            // error details are only added when the login failed
            if (!successfullyLoggedIn) {
                // Both keys are written even when the values are null, so a failure result always
                // carries them.
                putString("com.tellevel.mobile.auth.login.AxonSignOn.Error", error)
                putString("com.tellevel.mobile.auth.login.AxonSignOn.ErrorDescription", errorDescription)
            }
        }

        // Exactly one of loginSuccessResult or loginErrorResult is set per call.
        if (successfullyLoggedIn) {
            _uiState.update {
                it.copy(loginSuccessData = resultData)
            }
        } else {
            _uiState.update {
                it.copy(loginFailureData = resultData)
            }
        }
    }

    fun onNoWebBrowserError() {
        _uiState.update {
            it.copy(
                isError = true,
                statusText = TextResource.fromStringRes(R.string.error_no_web_browser),
                isLaunchingLogin = false
            )
        }
    }

    fun onReturnFromSsoLogin(
        loginCompletionToken: String?,
        tokenExpiryTimestamp: Long
    ): Job = viewModelScope.launch {
        logger.debug(
            "onReturnFromSsoLogin() token present: {}, timestamp present: {}",
            !loginCompletionToken.isNullOrEmpty(),
            tokenExpiryTimestamp > -1
        )

        // -1 marks a missing timestamp; the login still goes on and the cookie is parsed with -1.
        if (tokenExpiryTimestamp == -1L) {
            logger.warn("Intent URL result is missing the expiry timestamp")
        }

        // An empty token is treated the same as a missing one.
        if (loginCompletionToken == null || loginCompletionToken.isEmpty()) {
            logger.error("Intent URL result is missing the token")
            loginHelper.trackLoginFailed(LoginType.SSO, "Intent URL result is missing the token")
            _uiState.update {
                it.copy(
                    isLoading = false,
                    isError = true,
                    statusText = TextResource.fromStringRes(R.string.error)
                )
            }
            onLoginFlowComplete(successfullyLoggedIn = false)
            return@launch
        }

        // Build session cookie and fetch the session to complete login
        val axonSessionCookie = AxonSessionCookie.parse(loginCompletionToken, tokenExpiryTimestamp)

        // Login if the session is fetched, or display error
        try {
            val subscriber = subscriberApi.getSessionToCompleteLogin(axonSessionCookie).subscriber
            logger.info(
                "onUserAuthenticated, subscriber: {}",
                Obfuscator.obfuscateGuid(subscriber.guid)
            )
            // CookieSession and SessionV3 use only the session cookie; all other types also fetch
            // a separate auth token.
            val userAuthToken = if (
                    authType != AuthorizationType.CookieSession &&
                    authType != AuthorizationType.SessionV3
                ) {
                loginHelper.fetchAuthToken(authType, axonSessionCookie, subscriber)
            } else null
            loginHelper.trackLoginSuccess(subscriber, LoginType.SSO)
            loginHelper.persistLogin(
                mainAuthToken = axonSessionCookie,
                subscriber = subscriber,
                token = userAuthToken
            )
            _uiState.update {
                it.copy(
                    isLoading = false,
                    isError = false,
                    statusText = defaultStatus
                )
            }
            // Reports success only after the login has been persisted.
            onLoginFlowComplete(successfullyLoggedIn = true)
        } catch (exception: Exception) {
            val errorMsg = loginHelper.userSessionErrorMessage(exception)
            logger.warn("fetchUserSession failed: {}", errorMsg)
            loginHelper.trackLoginFailed(LoginType.SSO, errorMsg)
            _uiState.update {
                it.copy(
                    isLoading = false,
                    isError = true,
                    statusText = TextResource.fromText(errorMsg)
                )
            }
            onLoginFlowComplete(false)
        }
    }

    fun setIntentData(data: Bundle) {
        // Use the agency domain from the intent extras as a prefill, or for the agency as a fallback
        val intentAgencyPrefill = data.getString("EXTRA_AGENCY_PREFILL")
        val sdkInt = Build.VERSION.SDK_INT
        // API 33 added the type-safe getter; older releases only have the untyped one.
        agency = (if (sdkInt >= 33) data.getParcelable("AGENCY", Agency::class.java)
            else data.getParcelable<Agency>("AGENCY"))
            // if intent extras do not have agency and there is no prefill, then check the repo
            ?: if (intentAgencyPrefill == null) authRepo.getAgency() else null
        loginConfig = (if (sdkInt >= 33) data.getParcelable("LOGIN_CONFIGURATION", LoginConfiguration::class.java)
            else data.getParcelable<LoginConfiguration>("LOGIN_CONFIGURATION"))
            ?: run {
                logger.info("loginConfiguration fetched from repo")
                authRepo.getLoginConfiguration()
            }

        // The cast with as? turns a value of the wrong type into null, so the current authType is
        // kept.
        authType = (if (sdkInt >= 33) data.getSerializable("TOKEN_TYPE", AuthorizationType::class.java)
            else data.getSerializable("TOKEN_TYPE") as? AuthorizationType)
            ?: authType
        // A missing key yields -1, not null, so after this call ecomClientId is never null;
        // require throws IllegalArgumentException for values below -1.
        ecomClientId = data.getInt("CLIENT_AUTH_ID", -1).also {
            require(it >= -1)
        }
        universalAuthClientId = data.getString("UNIVERSAL_AUTH_CLIENT_ID")
        // If there is no universal auth clientId, assume repo data is stale and should be cleared
        if (universalAuthClientId == null) {
            logger.info("no universal auth client id, clearing login config")
            authRepo.clearLoginConfiguration()
            loginConfig = null
        }

        // Negative values mean absent and become null; zero is kept as a real max age.
        universalAuthMaxAgeSeconds = data.getLong("max_age", -1).let { // default is null
            if (it < 0) null else it
        }
        // Each flag defaults to its current value, so keys missing from the bundle leave the
        // earlier setting unchanged.
        bypassSso = data.getBoolean("SHOULD_BYPASS_SSO", bypassSso)
        setInLandscape = data.getBoolean("SET_IN_LANDSCAPE", setInLandscape)
        skipEnterAgency = data.getBoolean("SEND_TO_LOGIN", skipEnterAgency)
        allowCustomDomain = data.getBoolean("ALLOW_CUSTOM_DOMAIN", allowCustomDomain)

        // Must run after allowCustomDomain is read from the bundle, since getInitialUiState uses
        // it for the suffix and field value.
        _uiState.value = getInitialUiState(agency?.domain ?: intentAgencyPrefill)
    }

    fun trackAgencyLookupScreenViewed() {
        val event = "Screen Viewed"
        val property = PropertyPair("Screen Name", "Agency lookup")
        analyticsApi.trackEvent(event, property)
    }

    fun trackLoginStarted(eventName: String) {
        analyticsApi.trackEvent(eventName)
    }

    fun trackSsoScreenViewed() {
        analyticsApi.trackEvent(
            "Screen Viewed",
            PropertyPair("Screen Name", "SSO Parent View")
        )
    }

    fun useLegacyStatusText() {
        // Later success paths reset the status to defaultStatus, so this label is kept after
        // errors are cleared.
        defaultStatus = TextResource.fromStringRes(R.string.enter_agency_label)
        _uiState.update { it.copy(statusText = defaultStatus) }
    }

    companion object {
        /**
         * Maps a Throwable to an error message that can be displayed to user.
         * When no message can be formed, the default error is used.
         */
        private fun Throwable?.toErrorMessage(): TextResource {
            // Network failures map to the no-internet message, TLS failures and 404 to the
            // invalid-subdomain message, and other HTTP codes to the server message.
            return when (this) {
                is UnknownHostException,
                is SocketException,
                is SocketTimeoutException -> TextResource.fromStringRes(R.string.error_no_internet)
                is SSLException ->  TextResource.fromStringRes(R.string.error_invalid_subdomain)
                is HttpException -> when (code()) {
                    404 -> TextResource.fromStringRes(R.string.error_invalid_subdomain)
                    // 408 and 504 are timeout codes, so they are shown as connectivity problems.
                    408, 504 -> TextResource.fromStringRes(R.string.error_no_internet)
                    else -> TextResource.fromText(message())
                }
                else -> this?.message?.let { TextResource.fromText(it) }
            } ?: TextResource.fromStringRes(R.string.error)
        }
    }
}
