/*
 * Covers universal login through AppAuth, with each browser step played by hand.
 * signInAtTheBrowser stores the agency and login configuration, starts UniversalLoginActivity and
 * takes the activity-for-result request it fires. It runs AppAuth's
 * AuthorizationManagementActivity on that request to get the authorize URL, signs in there as
 * admin and feeds the redirect back to the management activity, whose result then goes to the
 * login activity. redirectOf lets a test alter the redirect before delivery, which is how the
 * failure case sends a code the server does not know.
 */
package com.tellevel.mobile.auth.login.universal

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.tellevel.mobile.auth.AuthTestApp
import com.tellevel.mobile.auth.R
import com.tellevel.mobile.auth.login.AuthorizationType
import com.tellevel.mobile.auth.browserSignIn
import com.tellevel.mobile.auth.installBrowser
import com.tellevel.mobile.auth.runOffMain
import com.tellevel.mobile.auth.waitFor
import net.openid.appauth.AuthorizationManagementActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = AuthTestApp::class)
class UniversalLoginActivityTest {

    private val app get() = RuntimeEnvironment.getApplication() as AuthTestApp

    /** Starts universal login and signs in at the browser, which comes back with [redirectOf] the real redirect. */
    private fun signInAtTheBrowser(redirectOf: (Uri) -> Uri = { it }): ActivityController<UniversalLoginActivity> {
        // Makes a browser resolvable, so AppAuth has an activity to open the authorize URL with.
        installBrowser(app)
        // Agency first, then login configuration, both fetched off the main thread before the
        // login screen reads them.
        runOffMain {
            app.internal.fetchAndStoreAgencyUseCase("ralle.ixlevik.com")
            app.internal.fetchAndStoreLoginConfigUseCase(AuthTestApp.CLIENT_ID)
        }
        val intent = UniversalLoginActivity.createIntent(app, AuthTestApp.CLIENT_ID, "ralle.ixlevik.com", AuthorizationType.SessionV3, null)
        val login = Robolectric.buildActivity(UniversalLoginActivity::class.java, intent).setup()
        // The login screen may fire AppAuth's request only after background work, so the test
        // waits for it.
        waitFor { shadowOf(login.get()).peekNextStartedActivityForResult() != null }

        // AppAuth's activity opens the browser, which comes back to the redirect URI
        val request = shadowOf(login.get()).nextStartedActivityForResult
        val management = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, request.intent).setup()
        val authorizeUrl = shadowOf(management.get()).nextStartedActivity.data!!
        // The agency's domain travels to the authorize endpoint as the domain query parameter.
        assertEquals("ralle.ixlevik.com", authorizeUrl.getQueryParameter("domain"))
        val redirect = browserSignIn(authorizeUrl, "admin")
        assertEquals("oauth2redirect", redirect.host)
        // Pausing first and resuming after the new intent mirrors coming back from the browser,
        // and the management activity turns the response into its result.
        management.pause().newIntent(AuthorizationManagementActivity.createResponseHandlingIntent(app, redirectOf(redirect))).resume()
        // Hands the management activity's result code and intent to the login activity as the
        // answer to its original request.
        shadowOf(login.get()).receiveResult(request.intent, shadowOf(management.get()).resultCode, shadowOf(management.get()).resultIntent)
        return login
    }

    @Test
    fun browserLoginExchangesTheCodeFetchesTheSessionAndStoresTheToken() {
        val login = signInAtTheBrowser()
        waitFor { login.get().isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(login.get()).resultCode)
        assertEquals("admin", app.internal.authRepo.getSubscriber()?.username)
        val token = app.internal.authRepo.getAuthToken(AuthorizationType.SessionV3)!!
        // The stored token must carry a refresh token that the server still treats as live.
        assertTrue(token.refreshToken != null && AuthTestApp.server.isRefreshTokenLive(token.refreshToken!!))
    }

    @Test
    fun aRejectedCodeExchangeEndsTheLoginAsFailedWithTheOkButton() {
        // Replaces the value of the code parameter with unknown, so the token exchange is
        // rejected.
        val login = signInAtTheBrowser { Uri.parse(it.toString().replace(Regex("code=[^&]+"), "code=unknown")) }
        val okButton = login.get().findViewById<View>(R.id.ok_button)

        // The ok button turning visible marks the failed end state.
        assertTrue(waitFor { okButton.visibility == View.VISIBLE })
        // The result intent's action tells the caller the login failed, and no SessionV3 token may
        // be kept.
        assertEquals("com.tellevel.mobile.auth.LOGIN_FAILED", shadowOf(login.get()).resultIntent.action)
        assertNull(app.internal.authRepo.getAuthToken(AuthorizationType.SessionV3))
    }
}
