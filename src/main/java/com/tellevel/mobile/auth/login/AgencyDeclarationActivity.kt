/*
 * Lets the user enter or confirm an agency, starts the login flow the view model selects, and
 * reports the outcome to the caller. In onCreate the view model is fed the launch intent's extras,
 * and it then drives the Compose screen. The screen's callbacks come back here to launch login,
 * open the EULA or finish. Universal login runs through an activity-result launcher whose result
 * goes back to the view model. SSO opens a Custom Tab, and its completion token arrives through
 * onNewIntent. setResultAndFinish sets the result, sends a package-scoped broadcast and closes the
 * activity.
 */
package com.tellevel.mobile.auth.login

import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.net.toUri
import com.tellevel.mobile.auth.AuthDependenciesLocator
import com.tellevel.mobile.auth.R
import com.tellevel.mobile.auth.login.universal.UniversalLoginActivity
import com.tellevel.mobile.auth.model.Agency
import com.tellevel.mobile.sdk.ui_components.activity.ActivityTransition
import org.slf4j.LoggerFactory

@SuppressLint("CustomSplashScreen")
internal class AgencyDeclarationActivity : ComponentActivity() {

    /**
     * The factory comes from the auth dependency locator, and the view model and its ui state
     * outlive configuration changes.
     */
    private val viewModel: AgencyDeclarationViewModel by viewModels {
        AuthDependenciesLocator.getInternalDependencies(application).axonAuthViewModelFactory
    }

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity starts. Example: RESULT_OK with no extras gives successfullyLoggedIn true,
     * isNewLogin false, and null error and description.
     */
    private val authIntentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val data = result.data?.extras
        viewModel.onLoginFlowComplete(
            successfullyLoggedIn = result.resultCode == RESULT_OK,
            isNewLogin = data?.getBoolean("com.tellevel.mobile.auth.login.AxonSignOn.IsNewLogin") ?: false,
            error = data?.getString("com.tellevel.mobile.auth.login.AxonSignOn.Error"),
            errorDescription = data?.getString("com.tellevel.mobile.auth.login.AxonSignOn.ErrorDescription"),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug("onCreate()")

        // Without extras the view model has nothing to configure, so the activity finishes at once
        // with no result set and no broadcast.
        val extras = intent?.extras
        if (extras == null) {
            logger.error("no extras found in intent, finishing")
            finish()
            return
        }

        viewModel.setIntentData(extras)

        // Orientation and the auto-skip run only on first creation, so a recreated activity with
        // non-null savedInstanceState does not launch login a second time.
        if (savedInstanceState == null && viewModel.setInLandscape) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }

        if (savedInstanceState == null && viewModel.skipEnterAgency) {
            if (viewModel.agency == null) {
                logger.error("missing agency, cannot skip to login")
            } else {
                launchLogin()
            }
        }

        setContent {
            AgencyDeclarationScreen(viewModel,
                onLaunchLogin = {
                    logger.info("ui state updated with loginSuccessData")
                    launchLogin()
                },
                onEulaClick = { launchEulaLink() },
                onSetResultAndFinish = { successful, extras ->
                    logger.info("ui state updated with loginSuccessData")
                    setResultAndFinish(successful, extras)
                }
            )
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val data = intent.extras
        viewModel.onReturnFromSsoLogin(
            loginCompletionToken = data?.getString("EXTRA_INTENT_URL_COMPLETION_TOKEN"),
            tokenExpiryTimestamp = data?.getLong("EXTRA_INTENT_URL_COMPLETION_TOKEN_EXPIRY", -1L) ?: -1L,
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val state = viewModel.uiState.value
        // Default variants are stored as the hint text rather than as an empty value.
        outState.putString("AGENCY_SUBDOMAIN", resolve(state.agencyEditTextValue))
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the screen-view event is tracked again each time the activity
        // returns to the foreground.
        viewModel.trackAgencyLookupScreenViewed()
    }

    override fun finish() {
        super.finish()
        // Applied after super.finish(), so the slide-out covers every finish, including the early
        // one in onCreate.
        ActivityTransition.activitySlideOutTop().apply(this)
    }

    /**
     * Example: DefaultFullDomain gives the hint string followed by ".agency-records.example", and
     * Input returns its text unchanged.
     */
    private fun resolve(value: AgencyEditTextValue) = when(value) {
        is AgencyEditTextValue.DefaultSubdomain -> getString(R.string.enter_agency_hint)
        is AgencyEditTextValue.DefaultFullDomain -> "${getString(R.string.enter_agency_hint)}.agency-records.example"
        is AgencyEditTextValue.Input -> value.value
    }

    private fun launchLogin() {
        val agency = viewModel.agency
        if (agency == null) {
            logger.error("Cannot launch login without agency")
            return
        }

        logger.atInfo().addKeyValue("agencyId", agency.id).log("agency lookup complete")

        // AGENCY_ONLY needs only the agency, so success is reported without showing any login
        // screen.
        if (viewModel.authType == AuthorizationType.AGENCY_ONLY) {
            setResultAndFinish(true)
            return
        }

        when (viewModel.loginType) {
            LoginType.DIRECT -> launchNativeLogin(agency)
            LoginType.UNIVERSAL -> launchUniversalLogin(agency)
            LoginType.SSO -> launchSsoLogin(agency)
            // With no login type the error is only logged and the activity stays open.
            null -> logger.error("Login type can't be determined, cannot launch login")
        }
    }

    private fun launchNativeLogin(agency: Agency) {
        logger.atWarn().addKeyValue("loginConfig", viewModel.loginConfig).log("Launching direct login which is deprecated")

        val intent = Intent(this, NativeLoginActivity::class.java)
        with(intent) {
            val extras = Bundle()
            extras.putString("AGENCY_DOMAIN", agency.domain)
            extras.putString("AGENCY_NAME", agency.name)
            extras.putString("AGENCY_ID", agency.id)

            // The stored username goes under AccountManager's account-name key alongside the
            // agency fields.
            extras.putString(AccountManager.KEY_ACCOUNT_NAME, viewModel.storedUsername)

            putExtras(extras)
        }

        // Started with startActivity, not the result launcher, so its outcome does not reach
        // authIntentLauncher's callback.
        startActivity(intent)
    }

    private fun launchSsoLogin(agency: Agency) {
        // The login URL is built from the agency domain and this app's package name.
        val url = viewModel.getSsoLoginUriString(agency.domain, packageName)
        val intent = CustomTabsIntent.Builder().build()
        // If no app can show the page, the error is logged and the login reports failure.
        try {
            intent.launchUrl(this, url.toUri())
        } catch (e: ActivityNotFoundException) {
            logger.error("No app available to open the SSO login page", e)
            setResultAndFinish(false)
        }
    }

    private fun launchUniversalLogin(agency: Agency) {
        viewModel.trackLoginStarted("Login Auth 2")
        // A missing client ID throws IllegalStateException instead of finishing with a failed
        // result.
        val clientId = viewModel.universalAuthClientId
            ?: throw IllegalStateException("Cannot launch universal login, no universal auth client ID given")
        val intent = UniversalLoginActivity.createIntent(
            this,
            clientId,
            agency.domain,
            viewModel.authType,
            viewModel.universalAuthMaxAgeSeconds,
        )
        authIntentLauncher.launch(intent)

        // The view model is told only after the launcher call has returned.
        viewModel.onLoginLaunched()
    }

    private fun launchEulaLink() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = getString(R.string.eula_url).toUri()
        // resolveActivity is checked first, so a device without a browser logs the problem instead
        // of throwing ActivityNotFoundException.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            logger.error("No browser available to open the EULA link")
        }
    }

    private fun setResultAndFinish(successful: Boolean, extras: Bundle? = null) {
        // The result code and the broadcast action both follow successful, and any extras are
        // copied onto the result intent.
        val action = if (successful) "com.tellevel.mobile.auth.LOGIN_SUCCEEDED" else "com.tellevel.mobile.auth.LOGIN_FAILED"
        val resultCode = if (successful) RESULT_OK else RESULT_CANCELED
        val intent = Intent()
        extras?.let {
            intent.putExtras(it)
        }
        setResult(resultCode, intent)

        Intent(action).also {
            // setPackage limits the broadcast to receivers inside this app's package.
            it.setPackage(application.packageName)
            sendBroadcast(it)
        }
        finish()
    }

    companion object {
        private val logger = LoggerFactory.getLogger("AgencyDeclarationActivity")
    }

}
