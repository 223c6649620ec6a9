/*
 * Drives the Compose agency-entry screen under Robolectric. launch starts
 * AgencyDeclarationActivity with an AGENCY_ONLY token type, types a domain into the single text
 * field and presses continue, and each test then waits for the outcome. The empty compose rule
 * launches nothing itself; it attaches to the composition the Robolectric-built activity sets up,
 * so launch must run before any node lookup. A known short name should finish the activity with
 * RESULT_OK and store the agency, and a malformed one should show the invalid-subdomain error and
 * store nothing.
 */
package com.tellevel.mobile.auth.login

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.tellevel.mobile.auth.AuthTestApp
import com.tellevel.mobile.auth.R
import com.tellevel.mobile.auth.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/** The Compose variant of agency entry. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AuthTestApp::class)
class AgencyDeclarationActivityTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The running application, cast to the test app whose internal graph exposes the auth
     * repository.
     */
    private val app get() = RuntimeEnvironment.getApplication() as AuthTestApp

    /** Compose's test clock drives the frames here. */
    @Before
    fun composeDrivesFrames() = ShadowChoreographer.setPaused(false)

    private fun launch(domain: String): AgencyDeclarationActivity {
        val intent = Intent(app, AgencyDeclarationActivity::class.java)
            .putExtra("TOKEN_TYPE", AuthorizationType.AGENCY_ONLY)
            .putExtra("CLIENT_AUTH_ID", 26)
            .putExtra("UNIVERSAL_AUTH_CLIENT_ID", AuthTestApp.CLIENT_ID)
        val activity = Robolectric.buildActivity(AgencyDeclarationActivity::class.java, intent).setup().get()
        // hasSetTextAction matches editable fields, and onNode fails unless exactly one node
        // matches, so the screen must show a single input.
        compose.onNode(hasSetTextAction()).performTextInput(domain)
        // The button is looked up by its label in uppercase, the form in which the screen renders
        // it.
        compose.onNodeWithText(app.getString(R.string.continue_btn).uppercase()).performClick()
        return activity
    }

    @Test
    fun looksTheAgencyUpAndReturnsIt() {
        val activity = launch("ralle")
        // the screen recomposes as compose's test clock goes on
        waitFor { compose.mainClock.advanceTimeBy(100); activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The short name typed in resolves to the full domain that ends up in the stored agency.
        assertEquals("ralle.ixlevik.com", app.internal.authRepo.getAgency()?.domain)
    }

    @Test
    fun rejectsAMalformedDomain() {
        launch("no such agency!")
        // Polls the semantics tree for up to ten seconds until the error text appears.
        compose.waitUntil(10_000) {
            compose.onAllNodes(androidx.compose.ui.test.hasText(app.getString(R.string.error_invalid_subdomain))).fetchSemanticsNodes().isNotEmpty()
        }
        assertNull(app.internal.authRepo.getAgency())
    }
}
