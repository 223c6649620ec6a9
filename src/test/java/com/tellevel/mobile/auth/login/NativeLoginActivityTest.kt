/*
 * Checks password sign-in on NativeLoginActivity for an agency that uses CookieSession tokens.
 * Before each test the agency is fetched and stored through the app's use case, since the login
 * screen is opened for that domain. signIn fills both fields, presses submit and waits until the
 * activity either finishes or shows a dialog fragment tagged "dialog", which is how a failure is
 * reported. The tests then check the stored session, the subscriber and whether the server still
 * holds the session.
 */
package com.tellevel.mobile.auth.login

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.tellevel.mobile.auth.AuthTestApp
import com.tellevel.mobile.auth.R
import com.tellevel.mobile.auth.waitFor
import com.tellevel.mobile.sdk.ui_components.ProgressButton
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = AuthTestApp::class)
class NativeLoginActivityTest {

    private val app get() = RuntimeEnvironment.getApplication() as AuthTestApp

    @Before
    fun lookUpTheAgency() = runBlocking {
        app.internal.fetchAndStoreAgencyUseCase("legacy.ixlevik.com")
        Unit
    }

    private fun signIn(username: String, password: String): NativeLoginActivity {
        val intent = Intent(app, NativeLoginActivity::class.java)
            .putExtra("AGENCY_DOMAIN", "legacy.ixlevik.com")
            .putExtra("CLIENT_AUTH_ID", 26)
            .putExtra("TOKEN_TYPE", AuthorizationType.CookieSession)
        val activity = Robolectric.buildActivity(NativeLoginActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.LoginUsernameValue).setText(username)
        activity.findViewById<EditText>(R.id.LoginPasswordValue).setText(password)
        activity.findViewById<ProgressButton>(R.id.LoginButtonSubmit).performClick()
        // Either outcome stops the wait: finishing means success, and the tagged dialog means an
        // error.
        waitFor { activity.isFinishing || activity.supportFragmentManager.findFragmentByTag("dialog") != null }
        return activity
    }

    @Test
    fun goodPasswordStoresTheSessionAndFinishesOk() {
        val activity = signIn("deputy", "deputy")

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val session = app.internal.authRepo.getAuthToken(AuthorizationType.CookieSession)!!
        // The stored secret is a name=value pair, and the part after the first = is what the
        // server knows as the session.
        assertTrue(AuthTestApp.server.isSessionLive(session.secret.substringAfter("=")))
        assertEquals("deputy", app.internal.authRepo.getSubscriber()?.username)
    }

    @Test
    fun wrongPasswordShowsTheErrorAndStoresNothing() {
        val activity = signIn("deputy", "wrong")

        assertFalse(activity.isFinishing)
        // The error dialog carries its text in the fragment's arguments under the key message.
        val dialog = activity.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment
        // the service's own message, as the login answer carries it
        assertEquals("Invalid username or password", dialog.requireArguments().getString("message"))
        // A rejected password must leave no CookieSession token behind.
        assertNull(app.internal.authRepo.getAuthToken(AuthorizationType.CookieSession))
    }
}
