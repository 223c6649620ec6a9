/*
 * Works on a SessionV3 token placed in the store before each test through the test app's sign-in
 * helper. In the first test, a subscriber service built for SessionV3 sends a request through the
 * token interceptor, which must refresh the near-expired token and rotate the refresh token.
 * Another test opens the same shared preferences as a fresh repository to check that saving the
 * same agency again leaves the token in place. The last logs out through AxonSignOn and checks
 * both the server and the local store.
 */
package com.tellevel.mobile.auth.login

import com.tellevel.mobile.auth.AuthTestApp
import com.tellevel.mobile.auth.api.v2.SubscriberApi
import com.tellevel.mobile.auth.runOffMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.time.Instant

/** A SessionV3 token in the store, as universal login leaves it: the interceptor's refresh and logout. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AuthTestApp::class)
class SessionV3Test {

    private val app get() = RuntimeEnvironment.getApplication() as AuthTestApp
    private val server get() = AuthTestApp.server
    /**
     * Set in signIn before every test and kept as first stored, so the tests can compare the later
     * token against it.
     */
    private lateinit var stored: AuthTokenImpl

    /** A token issued an hour ago, expiring in half a minute. */
    @Before
    fun signIn() {
        stored = app.signInSessionV3("admin", expiresIn = 30, issuedAgo = 3_600)
    }

    @Test
    fun interceptorRefreshesATokenNearExpiryAndSendsTheNewOne() {
        // Listing SessionV3 as the service's authorization type makes its calls carry that token,
        // and refresh it when needed.
        val service = app.internal.retrofitBuilder.getService(SubscriberApi.SubscriberService::class.java, listOf(AuthorizationType.SessionV3))

        val session = runOffMain { service.getSession() }

        assertEquals("admin", session.subscriber.username)
        val refreshed = app.internal.authRepo.getAuthToken(AuthorizationType.SessionV3)!!
        // A refresh issues a new access token, moves expiry well past the original thirty seconds,
        // and retires the old refresh token at the server.
        assertNotEquals(stored.accessToken, refreshed.accessToken)
        assertTrue(refreshed.expires.isAfter(Instant.now().plusSeconds(60)))
        assertFalse(server.isRefreshTokenLive(stored.refreshToken!!))
    }

    @Test
    fun afterARestartSavingTheStoredAgencyAgainKeepsTheSignIn() {
        val prefs = app.externalAuthDependencies.sharedPreferencesGetter
        val storedAgency = AuthRepoSharedPrefs(prefs).getAgency()!!
        val restarted = AuthRepoSharedPrefs(prefs)

        // Saving an agency equal to the stored one returns false and must not wipe the session.
        assertFalse(restarted.saveAgency(storedAgency))
        assertEquals(stored.accessToken, restarted.getAuthToken(AuthorizationType.SessionV3)?.accessToken)
    }

    @Test
    fun logoutRevokesAtTheServerAndClearsTheLocalToken() {
        val result = runOffMain { AxonSignOn.fromExternalDependencies(app.externalAuthDependencies).logOut() }

        assertTrue(result.isSuccess)
        assertNull(app.internal.authRepo.getAuthToken(AuthorizationType.SessionV3))
        assertFalse(server.isRefreshTokenLive(stored.refreshToken!!))
        // server.calls records each request as method and path, so this shows the revoke endpoint
        // was called.
        assertTrue("POST /oauth/revoke" in server.calls)
    }
}
