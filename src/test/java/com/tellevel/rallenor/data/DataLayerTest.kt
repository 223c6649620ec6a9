/*
 * Runs the app's data layer, as DataLayerTestApp wires it, against the server that
 * AuthTestApp.server exposes. The layer covered is its repositories, use cases, the retrying Ecom
 * API wrapper and the log uploader. Each test signs in as the admin first, then makes its calls
 * off the main thread through runOffMain and reads the final FlowState of a flow with last(), or
 * the first emission of the polling flow with first(). Assertions check the returned states and
 * also what the server recorded: server.ecom.cards, uploadedLogs and the list of calls.
 */
package com.tellevel.rallenor.data

import com.tellevel.mobile.auth.AuthTestApp
import com.tellevel.mobile.auth.login.AuthorizationType
import com.tellevel.mobile.auth.runOffMain
import com.tellevel.mobile.sdk.FlowState
import com.tellevel.rallenor.data.model.DockAndBay
import com.tellevel.rallenor.data.model.EcomException
import com.tellevel.rallenor.data.model.NoDeviceHomeSetException
import com.tellevel.rallenor.data.model.UiDeviceHome
import com.tellevel.rallenor.data.model.User
import com.tellevel.rallenor.data.model.assign_device.AssignDeviceException
import com.tellevel.rallenor.data.model.assign_rfid_card.AssignRfidCardException
import com.tellevel.rallenor.data.model.assign_rfid_card.AssignRfidCardRequestBody
import java.io.File
import java.util.zip.GZIPInputStream
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = DataLayerTestApp::class)
class DataLayerTest {

    private val app get() = RuntimeEnvironment.getApplication() as DataLayerTestApp
    private val server get() = AuthTestApp.server
    private lateinit var station: UiDeviceHome

    /** Signed in an hour ago: a token that new can't be refreshed. */
    @Before
    fun signInAsAdmin() {
        app.signInSessionV3("admin", issuedAgo = 3_600)
        station = UiDeviceHome("8c9d0e1f-2a3b-4c4d-8e5f-6a7b8c9d0e1f", "Ralle Station Dock Room")
    }

    /**
     * Returns the last state of the save flow, which tests compare with FlowState.Success(Unit).
     */
    private fun savePoolingLocation(home: UiDeviceHome) = runOffMain { app.deviceHomeRepository.saveDeviceHome(home).last() }

    /**
     * A state that is not a Failure makes the cast throw, so the test fails with a
     * ClassCastException rather than an assertion message.
     */
    private fun failureOf(state: FlowState<*>) = (state as FlowState.Failure).throwable

    /**
     * single() fails unless exactly one active user matches the query, so queries here must be
     * unique.
     */
    private fun userNamed(name: String): User =
        (runOffMain { app.getActiveUserList(name).last() } as FlowState.Success).data.single()

    /**
     * reassign and replace default to false, so a plain call is a first assignment that the server
     * may refuse.
     */
    private fun assignCard(user: User, card: String, reassign: Boolean = false, replace: Boolean = false) =
        runOffMain { app.assignRfidCard(AssignRfidCardRequestBody(user, card, reassign, replace)).last() }

    @Test
    fun deviceHomesAreListedAndThePoolingLocationIsSavedPerAgency() {
        // The list keeps the server's order, which the equality check below depends on.
        val homes = runOffMain { app.deviceHomeRepository.getDeviceHomeList() }
        assertEquals(listOf(station, UiDeviceHome("9d0e1f2a-3b4c-4d5e-9f6a-7b8c9d0e1f2a", "Ralle Garage")), homes)
        // The app starts with no saved home, so the first read is null.
        assertEquals(null, runOffMain { app.deviceHomeRepository.getSavedDeviceHome() })

        assertEquals(FlowState.Success(Unit), savePoolingLocation(homes[1]))
        assertEquals(homes[1], runOffMain { app.deviceHomeRepository.getSavedDeviceHome() })
    }

    @Test
    fun onlyActiveUsersMatchingTheQueryAreListed() {
        // "Ola Nordmann" is inactive; "Active" with a capital letter is active too
        assertEquals(listOf("2002"), (runOffMain { app.getActiveUserList("nordmann").last() } as FlowState.Success).data.map { it.attributes.badgeNumber })
        assertEquals("2004", userNamed("hansen").attributes.badgeNumber)
    }

    @Test
    fun aCardIsAssignedAndOnlyReplacedOrReassignedWhenAllowed() {
        val kari = userNamed("kari")
        // Card 0009990001 belongs to nobody yet, so it goes to kari without any flag.
        val assigned = assignCard(kari, "0009990001") as FlowState.Success
        assertEquals("kari", assigned.data.user.userName)

        // the admin's card, for a user who has one
        assertEquals(AssignRfidCardException.CardAlreadyAssigned, failureOf(assignCard(kari, "0004211001")))
        // reassign alone isn't enough: kari now holds 0009990001 from the step above.
        assertEquals(AssignRfidCardException.UserAlreadyHasCard, failureOf(assignCard(kari, "0004211001", reassign = true)))
        // With both flags the card moves to kari and her previous card is dropped, as the next two
        // asserts show: 0004211001 maps to her id and 0009990001 is gone.
        assertTrue(assignCard(kari, "0004211001", reassign = true, replace = true) is FlowState.Success)
        assertEquals(kari.id, server.ecom.cards["0004211001"])
        assertEquals(null, server.ecom.cards["0009990001"])

        // Only the badge number differs from kari, and that alone makes the server answer
        // UserNotFound.
        val stranger = kari.copy(attributes = kari.attributes.copy(badgeNumber = "9999"))
        assertEquals(AssignRfidCardException.UserNotFound, failureOf(assignCard(stranger, "0009990003")))
    }

    @Test
    fun aDeviceIsCheckedOutAtThePoolingLocationWithItsDockAndBay() {
        // Checked with is rather than equals, since NoDeviceHomeSetException is compared by type
        // here.
        assertTrue(failureOf(runOffMain { app.assignDevice("0004211001").last() }) is NoDeviceHomeSetException)
        savePoolingLocation(station)

        // Card 0004211001 resolves to the user Ada and checks out X6000011, the first device the
        // station lists.
        val assigned = (runOffMain { app.assignDevice("0004211001").last() } as FlowState.Success).data
        assertEquals("X6000011", assigned.deviceSerial)
        assertEquals("Ada", assigned.user.firstName)
        assertEquals(DockAndBay("Dock A", "3"), runOffMain { app.dockRepository.getDockAndBay(assigned.deviceSerial) })

        // An unknown card fails on the user lookup before any device is chosen.
        assertEquals(AssignDeviceException.UserNotFound, failureOf(runOffMain { app.assignDevice("0000000000").last() }))
        // Only its side effect on the server matters here; its result is not checked.
        runOffMain { app.assignDevice("0004212004").last() }
        assertEquals(AssignDeviceException.DeviceNotFound, failureOf(runOffMain { app.assignDevice("0004211001").last() }))
    }

    @Test
    fun pollingReportsTheAssignableDevicesAsTheyChange() {
        // first() is used because the polling flow keeps emitting; before a home is saved its
        // first state is already a failure.
        assertTrue(failureOf(runOffMain { app.pollAvailableDevices().first() }) is NoDeviceHomeSetException)
        savePoolingLocation(station)

        // take(2) ends the otherwise repeating flow after two polls.
        val polled = runOffMain {
            val seen = mutableListOf<FlowState<List<String>>>()
            app.pollAvailableDevices().take(2).collect { state ->
                seen += state
                // The checkout runs inside collect after the first emission, so the second poll
                // sees X6000012 only.
                if (seen.size == 1) app.assignDevice("0004211001").last()
            }
            seen
        }
        assertEquals(listOf(FlowState.Success(listOf("X6000011", "X6000012")), FlowState.Success(listOf("X6000012"))), polled)

        savePoolingLocation(UiDeviceHome("9d0e1f2a-3b4c-4d5e-9f6a-7b8c9d0e1f2a", "Ralle Garage"))
        // Ralle Garage has no assignable device, so the first poll fails with
        // NoAssignableDeviceFound.
        assertEquals(AssignDeviceException.NoAssignableDeviceFound, failureOf(runOffMain { app.pollAvailableDevices().first() }))
    }

    @Test
    fun aCallRejectedWith401IsRetriedAfterTheTokenIsRefreshed() {
        // !! fails the test at once if the sign-in in @Before left no SessionV3 token.
        val token = app.internal.authRepo.getAuthToken(AuthorizationType.SessionV3)!!
        // With only the access token revoked, the refresh token still works.
        revoke(token.accessToken)

        val homes = runOffMain { app.ecomApiWrapper.listDeviceHome() }
        assertEquals(2, homes.getOrThrow().size)
        // The call succeeds only because the wrapper refreshed through POST /oauth/token and then
        // repeated the request.
        assertTrue("POST /oauth/token" in server.calls)
    }

    @Test
    fun withTheSessionGoneOnlyRetryingCallsAreTriedAgainUpToFourTimes() {
        val token = app.internal.authRepo.getAuthToken(AuthorizationType.SessionV3)!!
        revoke(token.accessToken)
        // With both tokens revoked no refresh can succeed, so every attempt ends in 401.
        revoke(token.refreshToken!!)

        assertEquals(EcomException.Unauthorized, runOffMain { app.ecomApiWrapper.listDeviceHome() }.exceptionOrNull())
        // listDeviceHome is tried 4 times in all before Unauthorized is returned.
        assertEquals(4, server.calls.count { it.endsWith("/devices/homes/list") })
        assertEquals(EcomException.Unauthorized, runOffMain { app.ecomApiWrapper.getUsers("kari") }.exceptionOrNull())
        // getUsers is sent once and is not retried.
        assertEquals(1, server.calls.count { it.endsWith("/users2") })
    }

    @Test
    fun aLogFileIsUploadedForTheSignedInUserAndAgency() {
        // One JSON line in the cache directory; the upload sends it compressed.
        val file = File(app.cacheDir, "log.txt").apply { writeText("{\"msg\":\"hello\"}\n") }
        // Ready only once a user is signed in, which @Before has done.
        assertTrue(runOffMain { app.logUploader.isReadyForUpload() })

        val report = runOffMain { app.logUploader.upload(listOf(file)) }

        assertEquals(listOf(file), report.filesUploaded)
        val uploaded = server.ecom.uploadedLogs.last()
        // The upload is tagged with the signed-in agency's id and with the subscriber's guid as
        // device id.
        assertEquals(app.axonSignOn.getAgency()!!.id, uploaded.agencyId)
        assertEquals(app.axonSignOn.subscriber!!.guid, uploaded.deviceId)
        // The server stores the gzip body, so it is decompressed to compare with the text written.
        assertEquals("{\"msg\":\"hello\"}\n", GZIPInputStream(uploaded.content.inputStream()).readBytes().decodeToString())
    }

    /**
     * Posts the token as a form field to the server's revoke endpoint; the URL is built by
     * appending to baseUrl, so baseUrl must end in a slash.
     */
    private fun revoke(token: String) {
        OkHttpClient().newCall(Request.Builder().url("${server.baseUrl}oauth/revoke")
            .post(FormBody.Builder().add("token", token).build()).build()).execute().close()
    }
}
