package com.tellevel.mobile.auth.login

import com.tellevel.mobile.auth.AuthTestApp
import com.tellevel.mobile.auth.api.v2.SubscriberApi
import com.tellevel.mobile.auth.runOffMain
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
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
    private lateinit var stored: AuthTokenImpl

    /** Signs in at the authorize page as a browser would, and stores a token that is about to expire. */
    @Before
    fun signIn() = runBlocking {
        app.internal.fetchAndStoreAgencyUseCase("ralle.ixlevik.com")
        app.internal.fetchAndStoreLoginConfigUseCase(AuthTestApp.CLIENT_ID)
        val http = OkHttpClient.Builder().followRedirects(false).build()
        val redirect = "com.tellevel.rallenor://oauth2redirect"
        val code = http.newCall(Request.Builder().url("${server.baseUrl}oauth/authorize").post(
            FormBody.Builder().add("username", "admin").add("password", "admin").add("redirect_uri", redirect).build()
        ).build()).execute().use { it.header("Location")!!.substringAfter("code=") }
        val tokens = http.newCall(Request.Builder().url("${server.baseUrl}oauth/token").post(
            FormBody.Builder().add("grant_type", "authorization_code").add("code", code).add("redirect_uri", redirect).build()
        ).build()).execute().use { JSONObject(it.body!!.string()) }
        val now = Instant.now()
        // issued an hour ago, expiring in half a minute
        stored = AuthTokenImpl(AuthorizationType.SessionV3, tokens.getString("access_token"), now.plusSeconds(30),
            tokens.getString("refresh_token"), now.plusSeconds(86_400), now.minusSeconds(3_600))
        app.internal.authRepo.saveAuthorization(stored)
    }

    @Test
    fun interceptorRefreshesATokenNearExpiryAndSendsTheNewOne() {
        val service = app.internal.retrofitBuilder.getService(SubscriberApi.SubscriberService::class.java, listOf(AuthorizationType.SessionV3))

        val session = runOffMain { service.getSession() }

        assertEquals("admin", session.subscriber.username)
        val refreshed = app.internal.authRepo.getAuthToken(AuthorizationType.SessionV3)!!
        assertNotEquals(stored.accessToken, refreshed.accessToken)
        assertTrue(refreshed.expires.isAfter(Instant.now().plusSeconds(60)))
        assertFalse(server.isRefreshTokenLive(stored.refreshToken!!))
    }

    @Test
    fun logoutRevokesAtTheServerAndClearsTheLocalToken() {
        val result = runOffMain { AxonSignOn.fromExternalDependencies(app.externalAuthDependencies).logOut() }

        assertTrue(result.isSuccess)
        assertNull(app.internal.authRepo.getAuthToken(AuthorizationType.SessionV3))
        assertFalse(server.isRefreshTokenLive(stored.refreshToken!!))
        assertTrue("POST /oauth/revoke" in server.calls)
    }
}
