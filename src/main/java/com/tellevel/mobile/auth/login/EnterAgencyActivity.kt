/*
 * Runs the screen where a user names their agency, then starts a login for it and hands the
 * outcome back to the caller. Callers build the starting Intent with createIntent, and onCreate
 * passes its extras to the view model. onCreate also wires the input field, button and status
 * label to the view model and collects uiState while the activity is started. A uiState that asks
 * for a launch leads to launchLogin, which either returns at once for agency-only requests or
 * starts the universal, SSO or direct flow. Native and universal results come back through
 * authIntentLauncher and SSO results through onNewIntent; both are reported to the view model,
 * whose later success or failure state ends the activity via setResultAndFinish.
 */
package com.tellevel.mobile.auth.login

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.view.ViewPropertyAnimatorCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.tellevel.mobile.auth.AuthDependenciesLocator
import com.tellevel.mobile.auth.R
import com.tellevel.mobile.auth.login.universal.UniversalLoginActivity
import com.tellevel.mobile.auth.model.Agency
import com.tellevel.mobile.auth.model.LoginConfiguration
import com.tellevel.mobile.sdk.obfuscation.Obfuscator
import com.tellevel.mobile.sdk.ui_components.NavBar
import com.tellevel.mobile.sdk.ui_components.ProgressButton
import com.tellevel.mobile.sdk.ui_components.activity.ActivityTransition
import com.tellevel.mobile.sdk.ui_components.activity.BaseNavBarActivity
import com.tellevel.mobile.sdk.ui_helpers.UiUtils
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@Deprecated("Deprecating for V2 of the auth module. See com.tellevel.mobile.auth.AxonAuth for details")
class EnterAgencyActivity : BaseNavBarActivity() {

    /**
     * Built by the factory from the auth dependency locator; being obtained through viewModels, it
     * outlives configuration changes such as rotation.
     */
    private val viewModel: AgencyDeclarationViewModel by viewModels {
        AuthDependenciesLocator.getInternalDependencies(application).axonAuthViewModelFactory
    }

    /**
     * These view fields are assigned in onCreate only after setContentView, so nothing may read
     * them earlier. The uiState collector is their main reader.
     */
    private lateinit var agencyEditText: EditText
    private lateinit var continueButton: ProgressButton
    private lateinit var ecomSuffix: TextView
    private lateinit var statusTextView: TextView
    /**
     * Kept so that onPause can cancel a running status text animation.
     */
    private var animator: ViewPropertyAnimatorCompat? = null

    val logger: Logger = LoggerFactory.getLogger("EnterAgencyActivity")
    /**
     * Registered as a property initializer so it exists before the activity starts, as the
     * Activity Result API requires. Native and universal login both report here. RESULT_OK counts
     * as success, and a missing extras bundle gives isNewLogin false and null error fields.
     */
    private val authIntentLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
    ) { activityResult: ActivityResult ->
        val resultCode = activityResult.resultCode
        val data = activityResult.data
        val extras = data?.extras
        viewModel.onLoginFlowComplete(
                successfullyLoggedIn = resultCode == Activity.RESULT_OK,
                isNewLogin = extras?.getBoolean(
                        "com.tellevel.mobile.auth.login.AxonSignOn.IsNewLogin"
                ) ?: false,
                error = extras?.getString("com.tellevel.mobile.auth.login.AxonSignOn.Error"),
                errorDescription = extras?.getString(
                        "com.tellevel.mobile.auth.login.AxonSignOn.ErrorDescription"
                )
        )
    }

    /**
     * The default states turn into the hint text. If the hint were "agency", DefaultFullDomain
     * would give "agency.ixlevik.com".
     */
    private fun resolve(v: AgencyEditTextValue): String = when (v) {
        is AgencyEditTextValue.DefaultSubdomain -> getString(R.string.enter_agency_hint)
        is AgencyEditTextValue.DefaultFullDomain -> getString(R.string.enter_agency_hint) + ".ixlevik.com"
        is AgencyEditTextValue.Input -> v.value
    }

    /**
     * Starts the direct login screen for the agency, and throws IllegalStateException through
     * error() when the view model has no ecom client ID. The extras this activity was started with
     * are forwarded, then extended with the agency's domain, name and id, the stored username, the
     * client ID and the token type.
     */
    private fun launchNativeLogin(agency: Agency) {
        viewModel.trackLoginStarted("Login Direct")
        val clientAuthId = viewModel.ecomClientId
                ?: error("Cannot launch NativeLoginActivity without setting legacy auth client ID")
        val loginIntent = Intent(
                this, NativeLoginActivity::class.java
        )
        val loginExtras = intent.extras ?: Bundle()
        loginExtras.putString("AGENCY_DOMAIN", agency.domain)
        loginExtras.putString("AGENCY_NAME", agency.name)
        loginExtras.putString("AGENCY_ID", agency.id)
        loginExtras.putString("authAccount", viewModel.storedUsername)
        loginExtras.putInt("CLIENT_AUTH_ID", clientAuthId)
        loginExtras.putSerializable("TOKEN_TYPE", viewModel.authType)
        loginIntent.putExtras(loginExtras)
        authIntentLauncher.launch(loginIntent)
        viewModel.onLoginLaunched()
    }

    /**
     * Opens the SSO login page in a Custom Tab. Its result does not come through
     * authIntentLauncher; it arrives later as a new intent, handled by onNewIntent.
     */
    private fun launchSsoLogin(agency: Agency) {
        viewModel.trackLoginStarted("Login SSO")
        val loginUri = viewModel.getSsoLoginUriString(agency.domain, packageName)
        val customTabIntent = CustomTabsIntent.Builder().build()
        try {
            customTabIntent.launchUrl(this, Uri.parse(loginUri))
            viewModel.trackSsoScreenViewed()
            // Reached only when the tab opened, so a failed launch never marks the login as
            // launched.
            viewModel.onLoginLaunched()
        } catch (e: ActivityNotFoundException) {
            this.logger.warn("Failed to launch federated login", e)
            viewModel.onNoWebBrowserError()
        }
    }

    /**
     * Like launchNativeLogin, this throws via error() if no universal client ID is set, so the
     * universal login type needs one to have been passed to createIntent.
     */
    private fun launchUniversalLogin(agency: Agency) {
        viewModel.trackLoginStarted("Login Auth 2")
        val universalAuthClientId = viewModel.universalAuthClientId
                ?: error("Cannot launch universal login, no universal auth client ID given")
        val loginIntent =
                UniversalLoginActivity.createIntent(
                        context = this,
                        universalAuthClientId = universalAuthClientId,
                        agencyDomain = agency.domain,
                        authorizationType = viewModel.authType,
                        maxAgeInSeconds = viewModel.universalAuthMaxAgeSeconds
                )
        authIntentLauncher.launch(loginIntent)
        viewModel.onLoginLaunched()
    }

    /**
     * Chooses a login route for the agency the view model holds. With no agency it only logs, and
     * with AGENCY_ONLY it finishes with success and no login. Otherwise the view model's loginType
     * picks universal, SSO or direct; a null type logs an error and leaves the screen as it is.
     */
    private fun launchLogin() {
        val agency = viewModel.agency
        if (agency == null) {
            logger.error("Cannot launch login without agency")
            return
        }
        logger.info("Lookup complete for agency {}", Obfuscator.obfuscateGuid(agency.id))

        if (viewModel.authType == AuthorizationType.AGENCY_ONLY) {
            // For agency lookup flow we just want to return the agency to the calling activity.
            setResultAndFinish(success = true)
            return
        }
        when (val loginType = viewModel.loginType) {
            LoginType.UNIVERSAL -> launchUniversalLogin(agency)
            LoginType.SSO -> launchSsoLogin(agency)
            LoginType.DIRECT -> {
                logger.warn("Launching direct login is which is deprecated. LoginConfig = {}", viewModel.loginConfig)
                launchNativeLogin(agency)
            }
            null -> logger.error("Login type can't be determined, cannot launch login")
        }
    }

    /**
     * Every finish, including the early one in onCreate, ends with the slide-out-top transition,
     * applied after super.finish.
     */
    override fun finish() {
        super.finish()
        ActivityTransition.activitySlideOutTop().apply(this)
    }

    /**
     * Reports the outcome twice: as the activity result for the caller, and as a broadcast of a
     * success or failure action. For example, success = true gives RESULT_OK and the
     * LOGIN_SUCCEEDED action, while false gives RESULT_CANCELED and LOGIN_FAILED.
     */
    private fun setResultAndFinish(
            success: Boolean,
            loginSucceededDataBundle: Bundle? = null
    ) {
        val result = if (success) Activity.RESULT_OK else Activity.RESULT_CANCELED
        val action = if (success) "com.tellevel.mobile.auth.LOGIN_SUCCEEDED" else "com.tellevel.mobile.auth.LOGIN_FAILED"

        val intent = Intent()

        // When a bundle is given, it becomes the extras of the result Intent that the caller
        // reads.
        loginSucceededDataBundle?.let { intent.putExtras(it) }

        // The result must be set before finish for the caller to receive it.
        setResult(result, intent)
        val loginAction = Intent(action)
        // Limiting the broadcast to this application's package means only receivers in that
        // package get it.
        loginAction.setPackage(application.packageName)

        sendBroadcast(loginAction)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The slide-in transition is applied before super.onCreate.
        ActivityTransition.activitySlideInBottom().apply(this)
        super.onCreate(savedInstanceState)

        logger.debug("EnterAgencyActivity::onCreate()")

        // Without extras the activity finishes and returns before setting a layout, so none of the
        // views are bound.
        val receivedExtras = intent.extras ?: run {
            logger.error("no extras found in intent, finishing")
            finish()
            return
        }
        viewModel.setIntentData(receivedExtras)

        viewModel.useLegacyStatusText()

        // Checking savedInstanceState makes this run only on first creation, not when the activity
        // is recreated, for example after rotation.
        if (savedInstanceState == null && viewModel.setInLandscape) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }

        // If we know who the agency is, we can skip the first screen
        if (savedInstanceState == null && viewModel.skipEnterAgency) {
            // launchLogin may finish the activity here, but onCreate still goes on to set the
            // layout and start collecting.
            if (viewModel.agency != null) {
                launchLogin()
            } else {
                logger.error("missing agency, cannot skip to login")
            }
        }

        setContentView(R.layout.enter_agency)
        navBar.setLeftIcon(R.drawable.ic_close)
        navBar.setTitle(R.string.agency_lookup)
        // Handles only the icon with id 1, which calls onBackPressed; text clicks are ignored.
        navBar.setActionHandler(object : NavBar.NavBarCallbacks {
            override fun onIconClicked(view: View, icon_id: Int) {
                if (icon_id == 1) {
                    onBackPressed()
                }
            }

            override fun onTextClicked(view: View, text_id: Int) {}
        })

        statusTextView = findViewById(R.id.SignInlabel)
        // A long press shows the app label and its version name and code in a toast. Returning
        // true consumes the press; if the package lookup fails, returning false leaves the long
        // press unhandled.
        statusTextView.setOnLongClickListener {
            try {
                val pInfo = packageManager.getPackageInfo(packageName, 0)
                val appVersionText = "${pInfo.versionName}:${pInfo.versionCode}"
                val appLabel = applicationInfo.loadLabel(packageManager)
                val debugText = getString(R.string.enter_agency_app_debug_info, appLabel, appVersionText)

                Toast.makeText(
                        this,
                        debugText,
                        Toast.LENGTH_LONG
                ).show()

                return@setOnLongClickListener true
            } catch (e: PackageManager.NameNotFoundException) {
                logger.error("", e)
            }
            return@setOnLongClickListener false
        }

        // bind UI views
        continueButton = findViewById<ProgressButton>(R.id.AgencyContinueButton).apply {
            setOnClickListener { viewModel.onContinueButtonClick() }
        }

        ecomSuffix = findViewById(R.id.AgencyDomainSuffix)

        // Tapping the suffix next to the field opens the keyboard for the field.
        ecomSuffix.setOnClickListener { UiUtils.showSoftKeyboard(this, agencyEditText) }

        agencyEditText = findViewById<EditText>(R.id.AgencyInput).apply {
            // Bind UI events to view model
            addTextChangedListener(object : TextWatcher {
                // Every edit is sent to the view model, including edits made by setText in the
                // collector below.
                override fun afterTextChanged(s: Editable) {
                    viewModel.afterAgencyEditTextChanged(s.toString())
                }

                override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            })
        }

        // The Done key hides the keyboard and acts like the continue button. Other actions return
        // false so the system handles them.
        agencyEditText.setOnEditorActionListener { v, actionId, _ ->
            var handled = false
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                UiUtils.hideSoftKeyboard(this, v)
                viewModel.onContinueButtonClick()
                handled = true
            }
            handled
        }

        // Observe view model to control UI
        lifecycleScope.launch {
            // Collection runs only while the activity is at least started and restarts from the
            // current state on each start, so launches and finishing never run while the activity
            // is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { uiState ->
                    if (uiState.isLaunchingLogin) {
                        logger.info("ui state updated with isLaunchingLogin = true")
                        launchLogin()
                    } else if (uiState.loginSuccessData != null) {
                        logger.info("ui state updated with loginSuccessData")
                        setResultAndFinish(true, uiState.loginSuccessData)
                    } else if (uiState.loginFailureData != null) {
                        logger.info("ui state updated with loginSuccessData")
                        setResultAndFinish(false, uiState.loginFailureData)
                    } else {
                        // The button changes its loading state only when that state differs from
                        // uiState, so startLoading and stopLoading are not repeated on every
                        // emission.
                        if (continueButton.isLoading && !uiState.isLoading) {
                            continueButton.stopLoading()
                        } else if (!continueButton.isLoading && uiState.isLoading) {
                            continueButton.startLoading()
                        }

                        if (continueButton.isEnabled != uiState.continueButtonEnabled) {
                            continueButton.isEnabled = uiState.continueButtonEnabled
                        }

                        val suffixVisibility = if (uiState.isEcomSuffixVisible) {
                            View.VISIBLE
                        } else View.GONE

                        if (ecomSuffix.visibility != suffixVisibility) {
                            ecomSuffix.visibility = suffixVisibility
                        }

                        // With the suffix shown, the text is aligned to the end so it sits against
                        // the suffix; otherwise it is centred.
                        if (uiState.isEcomSuffixVisible) {
                            agencyEditText.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
                        } else {
                            agencyEditText.textAlignment = View.TEXT_ALIGNMENT_CENTER
                        }

                        if (agencyEditText.isEnabled != uiState.agencyEditTextEnabled) {
                            agencyEditText.isEnabled = uiState.agencyEditTextEnabled
                        }

                        val resolvedEnteredValue = resolve(uiState.agencyEditTextValue)
                        // setText fires the TextWatcher, which feeds the value back to the view
                        // model; comparing first stops that loop and keeps the caret from jumping
                        // on every emission. The caret is then put at the end of the text.
                        if (agencyEditText.text.toString() != resolvedEnteredValue) {
                            agencyEditText.setText(resolvedEnteredValue)
                            agencyEditText.setSelection(agencyEditText.text.length)
                        }

                        val resolvedHint = resolve(uiState.agencyEditTextHint)
                        if (agencyEditText.hint != resolvedHint) {
                            agencyEditText.hint = resolvedHint
                        }

                        // statusText is turned into a string using the current resources.
                        val statusText = uiState.statusText.toString(resources)

                        // The status text animates only when it changes, and the returned animator
                        // is kept so that onPause can cancel it.
                        if (statusTextView.text != statusText) {
                            animator = UiUtils.animateTextChange(statusTextView, statusText)
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives the return from SSO login, as built by createIntentUrlLoginCompletionIntent. A
     * missing expiry reads as -1: a completion intent built with a null expiry puts no expiry key,
     * so the view model gets -1.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val completionToken = intent.extras?.getString(
                "EXTRA_INTENT_URL_COMPLETION_TOKEN"
        )
        val completionTokenExpiry = intent.extras?.getLong(
                "EXTRA_INTENT_URL_COMPLETION_TOKEN_EXPIRY",
                -1L
        ) ?: -1L
        viewModel.onReturnFromSsoLogin(completionToken, completionTokenExpiry)
    }

    override fun onPause() {
        super.onPause()
        animator?.cancel()
    }

    /**
     * Saves the shown agency text under AGENCY_SUBDOMAIN. resolve maps the default states to hint
     * text, so for DefaultSubdomain the saved string is the hint.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val currentState = viewModel.uiState.value
        val value = resolve(currentState.agencyEditTextValue)
        outState.putString(
                "AGENCY_SUBDOMAIN",
                value
        )
    }

    /**
     * Runs on every start, so the lookup screen is tracked again each time the user comes back to
     * it.
     */
    override fun onStart() {
        super.onStart()

        viewModel.trackAgencyLookupScreenViewed()
    }

    companion object {
        /**
         * Builds the intent that hands the SSO completion token back to this activity. CLEAR_TOP
         * with SINGLE_TOP removes any activities above an existing instance and delivers the
         * intent to it through onNewIntent instead of creating a new one. The expiry is put only
         * when it is not null.
         */
        fun createIntentUrlLoginCompletionIntent(
                context: Activity,
                completionToken: String?,
                completionTokenExpiry: Long?
        ): Intent {
            val bundle = Bundle()
            bundle.putString("EXTRA_INTENT_URL_COMPLETION_TOKEN", completionToken)
            if (completionTokenExpiry != null) {
                bundle.putLong("EXTRA_INTENT_URL_COMPLETION_TOKEN_EXPIRY", completionTokenExpiry)
            }
            return Intent(context, EnterAgencyActivity::class.java)
                    .addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    )
                    .apply { putExtras(bundle) }
        }

        @JvmOverloads
        @Suppress("LongParameterList")
        fun createIntent(
                context: Context,
                authType: AuthorizationType,
                clientAuthId: Int,
                universalAuthClientId: String? = null,
                maxAgeSeconds: Long? = null,
                agency: Agency? = null,
                configuration: LoginConfiguration? = null,
                sendToLogin: Boolean = false,
                setInLandscape: Boolean = false,
                shouldBypassSso: Boolean = false,
                allowCustomDomain: Boolean = false,
                agencyPrefill: String? = null
        ): Intent {
            val enterAgencyIntent = Intent(context, EnterAgencyActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("AGENCY", agency)
            bundle.putParcelable("LOGIN_CONFIGURATION", configuration)
            bundle.putSerializable("TOKEN_TYPE", authType)
            bundle.putInt("CLIENT_AUTH_ID", clientAuthId)
            bundle.putString("UNIVERSAL_AUTH_CLIENT_ID", universalAuthClientId)
            bundle.putBoolean("SEND_TO_LOGIN", sendToLogin)
            bundle.putBoolean("SET_IN_LANDSCAPE", setInLandscape)
            bundle.putBoolean(
                    "SHOULD_BYPASS_SSO",
                    shouldBypassSso
            )
            bundle.putBoolean(
                    "ALLOW_CUSTOM_DOMAIN",
                    allowCustomDomain
            )
            // max_age is stored only when given, so its absence shows that no maximum age was set.
            if (maxAgeSeconds != null) {
                bundle.putLong(
                        "max_age",
                        maxAgeSeconds
                )
            }

            bundle.putString("EXTRA_AGENCY_PREFILL", agencyPrefill)

            enterAgencyIntent.putExtras(bundle)
            return enterAgencyIntent
        }
    }
}
