/*
 * Runs a browser-based login for the calling app and reports the outcome as this activity's
 * result. onCreate passes the launch intent to the view model and subscribes to its LiveData
 * streams. The view model then drives the flow: a start flag, a launch intent sent through
 * authRequestLauncher, and then either an auth result or an error intent. Success returns
 * RESULT_OK only after login persistence completes. Failures set RESULT_CANCELED and show an OK
 * button that broadcasts the same failure intent before finishing. The client auth id is carried
 * across activity recreation through the saved instance state.
 */
package com.tellevel.mobile.auth.login.universal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.tellevel.mobile.auth.AuthDependenciesLocator
import com.tellevel.mobile.auth.databinding.ActivityUniversalLoginBinding
import com.tellevel.mobile.auth.login.AuthorizationType
import net.openid.appauth.AuthorizationException
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class UniversalLoginActivity : AppCompatActivity() {
    private lateinit var binding: ActivityUniversalLoginBinding
    private val logger: Logger = LoggerFactory.getLogger("UniversalLoginActivity")
    private val viewModel: UniversalLoginActivityViewModel by viewModels {
        AuthDependenciesLocator.getInternalDependencies(application).axonAuthViewModelFactory
    }
    /**
     * Only a RESULT_OK return is parsed as an auth response; every other result code goes to the
     * cancel path, whether or not it has data.
     */
    private val authRequestLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                viewModel.processAuthIntentResult(result.data!!)
            } else {
                viewModel.onUniversalLoginCancelled(result.data)
            }
        }

    private fun authSuccess() {
        viewModel.completeUniversalLogin()
    }

    private fun displayMessage(message: String) {
        binding.loadingDescription.text = message
    }

    /**
     * Reached when the error intent has the exception extra but AuthorizationException.fromIntent
     * could not rebuild an exception from it; the raw extra string is copied unchanged into the
     * failure result.
     */
    private fun handleAuthorizationException(intent: Intent) {
        val responseIntent = prepareLoginFailedResultData()
        responseIntent.putExtra(
            AuthorizationException.EXTRA_EXCEPTION,
            intent.getStringExtra(
                AuthorizationException.EXTRA_EXCEPTION
            )
        )
        setResult(RESULT_CANCELED, responseIntent)
        setupOkButton(responseIntent)
    }

    private fun handleUserCancelledAuthFlow(
        intent: Intent,
        exception: AuthorizationException
    ) {
        // Only a user cancel of the browser flow finishes here; any other exception type is shown
        // as a failure with the OK button.
        if (exception.type == AuthorizationException.TYPE_GENERAL_ERROR &&
            exception.message == AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW.message
        ) {
            // On a user cancel, the incoming error intent itself becomes the result data, and the
            // activity finishes at once without showing the OK button or sending a broadcast.
            intent.putExtra("com.tellevel.mobile.auth.login.AxonSignOn.IsNewLogin", true)
            setResult(RESULT_CANCELED, intent)
            finish()
        } else {
            onUniversalLoginCancelled(exception.error, exception.errorDescription ?: exception.message ?: "")
        }
    }

    private fun initObservers() {
        viewModel.loadingString.observe(this) { textResource ->
            displayMessage(textResource.toString(resources))
        }
        // The flag only calls startAppAuth; the browser is launched later, when authLaunchIntent
        // emits a non-null intent.
        viewModel.startAuthRequestFlag.observe(this) { startFlag ->
            if (startFlag) {
                viewModel.startAppAuth()
            }
        }
        viewModel.authLaunchIntent.observe(this) { launchAuthIntent ->
            launchAuthIntent?.let { intent ->
                launchAuthRequest(intent)
            }
        }
        viewModel.authResult.observe(this) { result ->
            when (result) {
                is AuthResult.AuthSuccess -> authSuccess()
                is AuthResult.AuthFailure -> onUniversalLoginCancelled(result.error, result.textResource.toString(resources))
            }
        }
        viewModel.loginPersistenceCompleteFlag.observe(this) { persistenceCompleteFlag ->
            if (persistenceCompleteFlag) {
                onAuthPersistenceComplete()
            }
        }
        viewModel.errorIntent.observe(this) { errorIntent ->
            onUniversalLoginError(errorIntent!!)
        }
    }

    private fun launchAuthRequest(intent: Intent) {
        authRequestLauncher.launch(intent)
    }

    /**
     * An AuthSuccess alone does not finish the activity; authSuccess asks the view model to
     * complete the login, and RESULT_OK is set here only when the persistence flag turns true.
     */
    private fun onAuthPersistenceComplete() {
        val resultData = Intent()
        resultData.putExtra("com.tellevel.mobile.auth.login.AxonSignOn.IsNewLogin", true)
        setResult(RESULT_OK, resultData)
        finish()
    }

    /**
     * Blank values are left out of the result. For example, a null code with the description
     * "Timed out" adds only the ErrorDescription extra, alongside TOKEN_TYPE, IsNewLogin and the
     * LOGIN_FAILED action.
     */
    private fun onUniversalLoginCancelled(errorCode: String?, errorDescription: String) {
        val responseIntent = prepareLoginFailedResultData()
        if (!errorCode.isNullOrBlank()) {
            responseIntent.putExtra("com.tellevel.mobile.auth.login.AxonSignOn.Error", errorCode)
        }
        if (errorDescription.isNotBlank()) {
            responseIntent.putExtra("com.tellevel.mobile.auth.login.AxonSignOn.ErrorDescription", errorDescription)
        }
        setResult(RESULT_CANCELED, responseIntent)
        setupOkButton(responseIntent)
    }

    /**
     * An exception parsed from the intent takes priority. A bare exception extra that cannot be
     * parsed is forwarded as is. Anything else is only logged, and no result is set.
     */
    private fun onUniversalLoginError(intent: Intent) {
        val authException = AuthorizationException.fromIntent(intent)
        if (authException != null) {
            handleUserCancelledAuthFlow(intent, authException)
        } else if (intent.hasExtra(AuthorizationException.EXTRA_EXCEPTION)) {
            handleAuthorizationException(intent)
        } else {
            logger.error("Received null AuthorizationException.")
        }
    }

    private fun prepareLoginFailedResultData(): Intent {
        val responseIntent = Intent()
        // Copies back the TOKEN_TYPE that createIntent put on the launching intent.
        responseIntent.putExtra(
            "TOKEN_TYPE",
            intent.getSerializableExtra("TOKEN_TYPE")
        )
        responseIntent.putExtra("com.tellevel.mobile.auth.login.AxonSignOn.IsNewLogin", true)
        responseIntent.action = "com.tellevel.mobile.auth.LOGIN_FAILED"
        return responseIntent
    }

    /**
     * The result is already set when this runs, and the activity stays open until the user taps
     * OK. The tap broadcasts the failure intent and then finishes.
     */
    private fun setupOkButton(responseIntent: Intent) {
        binding.waitingSpinner.visibility = View.INVISIBLE
        binding.okButton.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                sendBroadcast(responseIntent)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityUniversalLoginBinding.inflate(layoutInflater).apply { setContentView(root) }
        viewModel.initializeWithIntent(this.intent)
        initObservers()

        // Only a fresh launch starts a new auth request; a recreated activity keeps the running one.
        if (savedInstanceState == null || savedInstanceState.isEmpty) {
            viewModel.processNewAuthRequest()
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Hands the saved client id back to the view model after recreation, under the same key
        // that onSaveInstanceState writes.
        savedInstanceState.getString("CLIENT_AUTH_ID", null)?.let {
            viewModel.persistAuthClientIdWithLoginConfiguration(it)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The id is written before super is called, and only when the saved state handle holds
        // one.
        viewModel.savedStateHandle.get<String>("CLIENT_AUTH_ID")?.let {
            outState.putString("CLIENT_AUTH_ID", it)
        }
        super.onSaveInstanceState(outState)
    }

    companion object {
        fun createIntent(
            context: Context,
            universalAuthClientId: String,
            agencyDomain: String,
            authorizationType: AuthorizationType,
            maxAgeInSeconds: Long?
        ): Intent {
            val intent = Intent(context, UniversalLoginActivity::class.java)
            val loginParameters = Bundle().apply {
                putString("UNIVERSAL_AUTH_CLIENT_ID", universalAuthClientId)
                putString("AGENCY_DOMAIN", agencyDomain)
                putSerializable("TOKEN_TYPE", authorizationType)
                // max_age is added only when a value is given, so a null leaves the key out of the
                // extras entirely.
                maxAgeInSeconds?.let { putLong("max_age", it) }
            }
            intent.putExtras(loginParameters)
            return intent
        }
    }
}
