/*
 * Runs the native login screen: it reads the agency domain, token type and client id from the
 * launching intent, hosts a LoginNormalFragment and reports RESULT_OK or RESULT_CANCELED back to
 * its caller. The view model's loginComplete and errorResult LiveData drive the outcome. Success
 * finishes the activity, and failure shows an alert dialog. Both paths clear the fragment's
 * waiting indicator. The subscriber and session cookie are written to and read back from the
 * saved-state bundle. The fragment is created only on first launch and is looked up again after
 * recreation.
 */
package com.tellevel.mobile.auth.login

import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.tellevel.mobile.auth.AuthDependenciesLocator
import com.tellevel.mobile.auth.R
import com.tellevel.mobile.auth.api.v2.AxonSessionCookie
import com.tellevel.mobile.auth.model.Subscriber
import com.tellevel.mobile.sdk.ui_components.AlertDialogFragment
import com.tellevel.mobile.sdk.ui_components.NavBar
import com.tellevel.mobile.sdk.ui_components.activity.ActivityTransition
import com.tellevel.mobile.sdk.ui_components.activity.BaseNavBarActivity
import com.tellevel.mobile.sdk.ui_helpers.UiUtils
import org.slf4j.LoggerFactory
import java.net.URI
import java.net.URISyntaxException

class NativeLoginActivity : BaseNavBarActivity() {
    /**
     * Created lazily through the factory from AuthDependenciesLocator. The first access is the
     * observe call in onCreate.
     */
    private val nativeLoginViewModel by viewModels<NativeLoginViewModel> {
        AuthDependenciesLocator.getInternalDependencies(application).axonAuthViewModelFactory
    }
    private val logger = LoggerFactory.getLogger("NativeLoginActivity")
    private var subscriber: Subscriber? = null
    private var axonSessionCookie: AxonSessionCookie? = null
    /**
     * Assigned in onCreate only when AGENCY_DOMAIN is present. Reading it after the early finish
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var agencyDomain: String
    private lateinit var authType: AuthorizationType
    private var regionId: String? = null
    private val navBarCallbacks = object : NavBar.NavBarCallbacks {
        override fun onTextClicked(leftButton: View, index: Int) {}

        override fun onIconClicked(leftButton: View, index: Int) {
            // Only icon index 1 is handled, and it takes the same cancel path as the system back
            // button.
            if (index == 1) {
                onBackPressed()
            }
        }
    }
    /**
     * Kept so the result observers can clear its waiting indicator. It stays null if the restored
     * container holds a different fragment type.
     */
    private var loginNormalFragment: LoginNormalFragment? = null

    override fun finish() {
        super.finish()
        // Applied after super.finish so the exit slide matches the slide-in set at the start of
        // onCreate.
        ActivityTransition.activitySlideOutEnd().apply(this)
    }

    @Throws(URISyntaxException::class)
    fun launchResetPassword() {
        // The segment begins with a slash and is appended directly to the domain. A domain with
        // characters that are illegal in a URI makes the constructor throw URISyntaxException to
        // the caller.
        val url = URI(String.format("https://%s%s", agencyDomain, RESET_PASSWORD_SEGMENT))
        val myBrowserLaunch = Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()))
        startActivity(myBrowserLaunch)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        logger.debug("loginCancel")
        UiUtils.hideSoftKeyboard(this, currentFocus)
        // The result is set before finish so the caller receives the cancel code.
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityTransition.activitySlideInStart().apply(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity_root)

        // Observe the nativeLoginViewModel's loginComplete LiveData and finish this activity when login completes
        nativeLoginViewModel.loginComplete.observe(this) {
            // Hide the waiting indicator
            loginNormalFragment?.setWaiting(false)

            setResult(RESULT_OK)
            finish()
        }

        // A null error message becomes an empty dialog body in onLoginFailed.
        nativeLoginViewModel.errorResult.observe(this) {
            onLoginFailed(getString(R.string.alert_login_failed), it)

            // Hide the waiting indicator
            loginNormalFragment?.setWaiting(false)
        }

        logger.debug("onCreate")
        val intent = getIntent()
        val authAccount = intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
        // With no AGENCY_DOMAIN, the activity cancels and returns before the token type, client id
        // or fragment are set up. The observers above are already registered.
        intent.getStringExtra("AGENCY_DOMAIN")?.let {
            agencyDomain = it
        } ?: run {
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        regionId = intent.getStringExtra("REGION_ID")
        val accountAuthenticatorResponse = intent.getParcelableExtra<AccountAuthenticatorResponse>(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE)
        // A missing or wrongly typed TOKEN_TYPE extra falls back to CookieSession.
        authType = intent.getSerializableExtra("TOKEN_TYPE") as? AuthorizationType ?: AuthorizationType.CookieSession
        val contextId = intent.getIntExtra("CLIENT_AUTH_ID", -1)
        // An absent CLIENT_AUTH_ID yields the default -1, so require throws
        // IllegalArgumentException and onCreate fails.
        require(contextId >= 0) { "Unknown auth client $contextId" }
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(STATE_EXTRA_SUBSCRIBER)) {
                subscriber = savedInstanceState.getParcelable(STATE_EXTRA_SUBSCRIBER)
            }
            if (savedInstanceState.containsKey(STATE_EXTRA_COOKIES)) {
                axonSessionCookie = savedInstanceState.getParcelable(STATE_EXTRA_COOKIES)
            }
        }
        // This call runs only when the activity was launched with an authenticator response.
        // Otherwise the response is null and the call is skipped.
        accountAuthenticatorResponse?.onRequestContinued()
        // After recreation the FragmentManager restores the fragment itself, so adding it again
        // would stack a duplicate. The else branch only re-links the reference.
        if (savedInstanceState == null) {
            loginNormalFragment = LoginNormalFragment.newInstance(authAccount, agencyDomain, authType, contextId)
            supportFragmentManager.beginTransaction()
                .add(R.id.FragmentContainer, loginNormalFragment!!)
                .commit()
            if (intent.getBooleanExtra("SET_IN_LANDSCAPE", false)) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
        } else {
            val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.FragmentContainer)
            if (fragment is LoginNormalFragment) {
                loginNormalFragment = fragment
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        logger.debug("onDestroy()")
    }

    fun onFormLabelClick(view: View?) {
        UiUtils.setNextSiblingViewFocus(view)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        navBar.setActionHandler(navBarCallbacks)
        navBar.setTitle(R.string.login_screen_title)
        navBar.setLeftIcon(R.drawable.ic_back)
    }

    /**
     * Only non-null values are stored, which matches the containsKey checks in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        subscriber?.let {
            outState.putParcelable(STATE_EXTRA_SUBSCRIBER, it)
        }
        axonSessionCookie?.let {
            outState.putParcelable(STATE_EXTRA_COOKIES, it)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground, so a screen view is tracked each time,
        // not just once per creation.
        nativeLoginViewModel.trackScreenViewed()
    }

    fun showError(errorTitle: String, errorMessage: String) {
        val alertDialog = AlertDialogFragment.newInstance(errorTitle, errorMessage)
        // commitAllowingStateLoss lets the dialog appear even when an error arrives after state
        // has been saved. In that case the dialog is not restored on recreation.
        supportFragmentManager.beginTransaction()
            .add(alertDialog, "dialog")
            .commitAllowingStateLoss()
    }

    private fun onLoginFailed(errorTitle: String, errorMessage: String?) {
        showError(errorTitle, errorMessage?: "")

        // Hide the waiting indicator
        loginNormalFragment?.setWaiting(false)
    }

    companion object {
        private const val STATE_EXTRA_SUBSCRIBER = "arg_subscriber"
        private const val STATE_EXTRA_COOKIES = "cookies"
        private const val RESET_PASSWORD_SEGMENT = "/index.aspx?class=UIX&proc=ForgotPassword"
    }
}
