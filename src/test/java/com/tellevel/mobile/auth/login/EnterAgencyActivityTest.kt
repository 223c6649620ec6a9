/*
 * Exercises the view-based EnterAgencyActivity against the test app's server. open builds the
 * screen from createIntent with a token type and an optional custom-domain flag. submit types a
 * domain, presses continue and blocks until the screen has finished, started another activity or
 * replaced its label with an answer. The tests then read the outcome from the shadow activity and
 * the stored agency. AuthTestApp.server is shared by every test, so the one test that changes its
 * allowed-domains lifetime restores it in a finally block.
 */
package com.tellevel.mobile.auth.login

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.tellevel.mobile.auth.AuthTestApp
import com.tellevel.mobile.auth.R
import com.tellevel.mobile.auth.waitFor
import com.tellevel.mobile.auth.login.universal.UniversalLoginActivity
import com.tellevel.mobile.sdk.ui_components.ProgressButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = AuthTestApp::class)
class EnterAgencyActivityTest {

    private val app get() = RuntimeEnvironment.getApplication() as AuthTestApp

    /**
     * allowCustomDomain defaults to false, so only the custom-domain test lets a full host name
     * through.
     */
    private fun open(type: AuthorizationType, allowCustomDomain: Boolean = false): ActivityController<EnterAgencyActivity> {
        val intent = EnterAgencyActivity.createIntent(
            app, type, 26, AuthTestApp.CLIENT_ID, allowCustomDomain = allowCustomDomain
        )
        // setup() takes the activity through create, start and resume, so its views are ready to
        // find.
        return Robolectric.buildActivity(EnterAgencyActivity::class.java, intent).setup()
    }

    /** Types the domain, presses continue and waits for the server's answers. */
    private fun EnterAgencyActivity.submit(domain: String) {
        findViewById<EditText>(R.id.AgencyInput).setText(domain)
        // Runs the queued main-thread work after the text change, so whatever reacts to the input,
        // such as the button's enabled state, has done so before the click.
        ShadowLooper.idleMainLooper()
        findViewById<ProgressButton>(R.id.AgencyContinueButton).performClick()
        // Done once the screen finishes, starts the next step, or shows a label that is neither
        // empty, the checking message nor the initial prompt, which is taken to be the answer or
        // an error.
        waitFor {
            isFinishing || shadowOf(this).peekNextStartedActivity() != null ||
                findViewById<TextView>(R.id.SignInlabel).text.let { it.isNotEmpty() && it != getString(R.string.checking_agency_subdomain) && it != getString(R.string.enter_agency_label) }
        }
    }

    @Test
    fun looksTheAgencyUpStoresItAndStartsItsLoginType() {
        val activity = open(AuthorizationType.SessionV3).get()
        activity.submit("ralle")

        // A SessionV3 token type leads to UniversalLoginActivity, and the resolved domain travels
        // in the AGENCY_DOMAIN extra.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(UniversalLoginActivity::class.java.name, started.component?.className)
        assertEquals("ralle.ixlevik.com", started.getStringExtra("AGENCY_DOMAIN"))
        assertEquals("ralle.ixlevik.com", app.internal.authRepo.getAgency()?.domain)
        // The stored login configuration also has to report that universal auth is in use.
        assertTrue(app.internal.authRepo.getLoginConfiguration()!!.shouldUseUniversalAuth())
    }

    @Test
    fun rejectsAnEmptyOrMalformedDomain() {
        val activity = open(AuthorizationType.SessionV3).get()
        // With nothing typed yet, the continue button starts disabled.
        assertFalse(activity.findViewById<ProgressButton>(R.id.AgencyContinueButton).isEnabled)

        activity.submit("no such agency!")
        assertEquals(activity.getString(R.string.error_invalid_subdomain), activity.findViewById<TextView>(R.id.SignInlabel).text.toString())
        assertNull(shadowOf(activity).nextStartedActivity)
        assertNull(app.internal.authRepo.getAgency())
    }

    @Test
    fun customDomainPassesOnlyWithAValidSignedList() {
        val activity = open(AuthorizationType.AGENCY_ONLY, allowCustomDomain = true).get()
        // With custom domains allowed, a full host name is accepted as typed and stored unchanged.
        activity.submit("records.ralle.example")
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("records.ralle.example", app.internal.authRepo.getAgency()?.domain)

        // A negative lifetime makes the signed allowed-domains list already expired, so the same
        // host must now be refused.
        AuthTestApp.server.allowedDomainsTtlSeconds = -60
        try {
            val second = open(AuthorizationType.AGENCY_ONLY, allowCustomDomain = true).get()
            second.submit("records.ralle.example")
            assertFalse(second.isFinishing)
            assertEquals(second.getString(R.string.error_invalid_subdomain), second.findViewById<TextView>(R.id.SignInlabel).text.toString())
        } finally {
            AuthTestApp.server.allowedDomainsTtlSeconds = 3600
        }
    }
}
