/*
 * Runs a sign-in for a federated agency end to end. EnterAgencyActivity is given the short name
 * sso and, instead of a native form, starts a view intent at the agency's host. browserSignIn
 * posts that page's query parameters as the login form for user fed and gets back the redirect as
 * an intent: URI. That URI is turned into an intent for FederatedLoginCompletionActivity. The
 * intent the completion starts is passed back to the still-open agency screen as a new intent,
 * which must then finish OK with a live cookie session stored.
 */
package com.tellevel.mobile.auth.login

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import com.tellevel.mobile.auth.AuthTestApp
import com.tellevel.mobile.auth.R
import com.tellevel.mobile.auth.submitLoginForm
import com.tellevel.mobile.auth.waitFor
import com.tellevel.mobile.sdk.ui_components.ProgressButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A federated agency: the browser's web login hands the session back through FederatedLoginCompletionActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AuthTestApp::class)
class SsoLoginTest {

    private val app get() = RuntimeEnvironment.getApplication() as AuthTestApp

    /** The browser's part: the login page of the agency (the stand-in), the user's password, and the redirect. */
    private fun browserSignIn(loginUrl: Uri): String = submitLoginForm(AuthTestApp.server.baseUrl, "fed",
        loginUrl.queryParameterNames.associateWith { loginUrl.getQueryParameter(it)!! })

    @Test
    fun webLoginSessionCompletesTheSignIn() {
        val intent = EnterAgencyActivity.createIntent(app, AuthorizationType.CookieSession, 26, AuthTestApp.CLIENT_ID)
        val enterAgency = Robolectric.buildActivity(EnterAgencyActivity::class.java, intent).setup()
        enterAgency.get().findViewById<EditText>(R.id.AgencyInput).setText("sso")
        enterAgency.get().findViewById<ProgressButton>(R.id.AgencyContinueButton).performClick()
        waitFor { shadowOf(enterAgency.get()).peekNextStartedActivity() != null }

        val browser = shadowOf(enterAgency.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("sso.ixlevik.com", browser.data!!.host)

        // The redirect string is parsed as an intent URI, and setClass pins it to the completion
        // activity so no intent resolution is needed.
        val back = Intent.parseUri(browserSignIn(browser.data!!), Intent.URI_INTENT_SCHEME)
            .setClass(app, FederatedLoginCompletionActivity::class.java)
        val completion = Robolectric.buildActivity(FederatedLoginCompletionActivity::class.java, back).setup().get()
        // Delivers the completion's forwarded intent to the running agency screen through
        // onNewIntent.
        enterAgency.newIntent(shadowOf(completion).nextStartedActivity)
        waitFor { enterAgency.get().isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(enterAgency.get()).resultCode)
        assertEquals("fed", app.internal.authRepo.getSubscriber()?.username)
        val session = app.internal.authRepo.getAuthToken(AuthorizationType.CookieSession)!!
        // The part of the stored secret after the first = must be a session the server still
        // holds.
        assertTrue(AuthTestApp.server.isSessionLive(session.secret.substringAfter("=")))
    }
}
