/*
 * Reads a session string and an expiry in seconds from the launching intent's extras. It then
 * immediately starts EnterAgencyActivity with them as a completion intent.
 */
package com.tellevel.mobile.auth.login

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Completes a federated login by passing the received session and expiry on to [EnterAgencyActivity].
 */
class FederatedLoginCompletionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val axonSession = intent.extras?.getString("axonsession")
        val expiry = try {
            // Converts seconds to milliseconds, so "3600" becomes 3600000. A missing extra yields
            // null, and a non-numeric one is caught and also yields null.
            intent.extras?.getString("expiry")?.toLong()?.let { it * 1000 }
        } catch (ne: NumberFormatException) {
            null
        }

        startActivity(
            EnterAgencyActivity.createIntentUrlLoginCompletionIntent(
                context = this,
                completionToken = axonSession,
                completionTokenExpiry = expiry
            )
        )
    }

    companion object {}
}
