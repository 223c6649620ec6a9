/*
 * Builds view models directly on DataLayerTestApp's repositories and use cases, with their
 * navigation arguments passed in a SavedStateHandle. Tests check the resulting state and
 * navigation rules. Each test signs in as the admin first. Asynchronous state is awaited with
 * waitFor, and navigation flows are collected on the main dispatcher into a list the test reads.
 * The timer test advances time with ShadowLooper instead of waiting.
 */
package com.tellevel.rallenor.ui

import androidx.lifecycle.SavedStateHandle
import com.tellevel.mobile.auth.waitFor
import com.tellevel.rallenor.R
import com.tellevel.rallenor.data.DataLayerTestApp
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.AssignDeviceResultViewModel
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.models.AssignDeviceResultEvent
import com.tellevel.rallenor.ui.assigndevice.assigndeviceresult.models.AssignDeviceResultNavigation
import com.tellevel.rallenor.ui.assignrfidcard.assigncard.AssignCardViewModel
import com.tellevel.rallenor.ui.assignrfidcard.assigncard.models.AssignCardEvent
import com.tellevel.rallenor.ui.assignrfidcard.assigncard.models.AssignCardNavigation
import com.tellevel.rallenor.ui.assignrfidcard.scancardresult.ScanResultViewModel
import com.tellevel.rallenor.ui.navigation.NavArgument
import com.tellevel.rallenor.ui.poolinglocation.PoolingLocationViewModel
import com.tellevel.rallenor.ui.poolinglocation.models.PoolingLocationEvent
import com.tellevel.rallenor.util.RfidScannerReaderImpl
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The view-model rules that the screens rest on and that the app's job tests don't reach. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DataLayerTestApp::class)
class ViewModelRulesTest {

    private val app get() = RuntimeEnvironment.getApplication() as DataLayerTestApp

    @Before
    fun signInAsAdmin() {
        // The same sign-in as DataLayerTest, so the same server data applies.
        app.signInSessionV3("admin", issuedAgo = 3_600)
    }

    /** What [flow] emits from now on, collected on the main thread as a screen does. */
    private fun <T> collected(flow: Flow<T>) = mutableListOf<T>().also { list ->
        CoroutineScope(Dispatchers.Main.immediate).launch { flow.collect { list += it } }
    }

    /**
     * Keys are each NavArgument's arg string; if a key repeats, associate keeps the last value.
     */
    private fun args(vararg pairs: Pair<NavArgument, Any>) = SavedStateHandle(pairs.associate { (k, v) -> k.arg to v })

    @Test
    fun thePoolingLocationListIsNarrowedByTheQueryWithCaseKept() {
        val model = PoolingLocationViewModel(app.deviceHomeRepository)
        // The list loads asynchronously, so the test waits until both homes are there.
        assertTrue(waitFor { model.state.deviceHomeList.size == 2 })

        // typing while a home is selected clears the selection and narrows the list at once
        model.onEvent(PoolingLocationEvent.OnHomeSelected(model.state.deviceHomeList.first()))
        // Garage matches Ralle Garage only.
        model.onEvent(PoolingLocationEvent.OnQueryChange("Garage"))
        assertEquals(listOf("Ralle Garage"), model.state.deviceHomeList.map { it.name })
        // Lowercase garage matches nothing, so the filter keeps case.
        model.onEvent(PoolingLocationEvent.OnQueryChange("garage"))
        assertTrue(model.state.deviceHomeList.isEmpty())
        // An empty query brings back both homes.
        model.onEvent(PoolingLocationEvent.OnQueryChange(""))
        assertEquals(2, model.state.deviceHomeList.size)
    }

    @Test
    fun aCardHeldElsewhereAsksToReassignAndAUserWithACardAsksToReplace() {
        val kari = arrayOf(NavArgument.FULL_NAME to "Nordmann, Kari", NavArgument.BADGE_NUMBER to "2002")
        // 0004211001 is held by another user and kari has no card yet, so only the reassign dialog
        // appears.
        val reassign = AssignCardViewModel(app.assignRfidCard, args(*kari, NavArgument.CARD_ID to "0004211001"))
        val reassigned = collected(reassign.navigation)
        reassign.onEvent(AssignCardEvent.OnAssignCard)
        assertTrue(waitFor { reassign.state.showReassignCardDialog })
        assertFalse(reassign.state.showReplaceCardDialog)

        reassign.onEvent(AssignCardEvent.OnReassignCardConfirmed)
        assertTrue(waitFor { reassigned.isNotEmpty() })
        // Confirming the reassignment navigates once, with success true.
        assertEquals(true, (reassigned.single() as AssignCardNavigation.OnCardAssignedResult).success)

        // Kari now holds 0004211001, so a new card 0009990002 leads to the replace dialog.
        val replace = AssignCardViewModel(app.assignRfidCard, args(*kari, NavArgument.CARD_ID to "0009990002"))
        val dismissed = collected(replace.navigation)
        replace.onEvent(AssignCardEvent.OnAssignCard)
        assertTrue(waitFor { replace.state.showReplaceCardDialog })
        // Dismissing the replace dialog navigates back and hides it.
        replace.onEvent(AssignCardEvent.OnDismissDialog(AssignCardViewModel.Companion.DismissSource.REPLACE_CARD))
        assertTrue(waitFor { dismissed == listOf(AssignCardNavigation.GoBack) })
        assertFalse(replace.state.showReplaceCardDialog)
    }

    @Test
    fun eachFailureShowsItsTitleAndMessageForTheUserOrTheAdmin() {
        // Reads only the title and message ids that the model derives from the error id and the
        // mode.
        fun deviceResult(error: Int, userMode: Boolean) = AssignDeviceResultViewModel(
            app.dockRepository, app.deviceHomeRepository, RfidScannerReaderImpl.getInstance(),
            args(NavArgument.ERROR_ID to error, NavArgument.IS_USER_MODE to userMode),
        ).state.let { it.titleId to it.messageId }
        // A card not assigned reads differently for a kiosk user, who is told to try another card,
        // and for the admin, who is told it is not assigned.
        assertEquals(R.string.error_card_not_recognized to R.string.try_another_card, deviceResult(R.string.error_card_not_assigned, true))
        assertEquals(R.string.error_card_not_recognized to R.string.card_not_assigned, deviceResult(R.string.error_card_not_assigned, false))
        assertEquals(R.string.no_available_device to R.string.contact_admin_for_devices, deviceResult(R.string.error_no_available_device, true))
        // Unauthorized maps to a session-expired title that asks to sign out and in.
        assertEquals(R.string.error_session_expired to R.string.sign_out_and_back_in, deviceResult(R.string.error_unauthorized, false))
        assertEquals(R.string.assigment_denied to R.string.contact_admin, deviceResult(R.string.error_forbidden, true))
        // Any other error falls back to a generic failed message.
        assertEquals(R.string.error_assignment_failed to R.string.please_try_again, deviceResult(R.string.error_unknown, true))

        // Reads title, message and its parameter for a card-assignment result.
        fun cardResult(error: Int) = ScanResultViewModel(
            args(NavArgument.ERROR_ID to error, NavArgument.FULL_NAME to "Nordmann, Kari", NavArgument.BADGE_NUMBER to "2002"),
        ).state.let { Triple(it.title, it.message, it.messageParam) }
        // Error id 0 is success: the parameter joins name and badge as Nordmann, Kari (2002).
        assertEquals(Triple(R.string.assignment_complete, R.string.for_user, "Nordmann, Kari (2002)"), cardResult(0))
        // With no selected user, the parameter is empty.
        assertEquals(Triple(R.string.error_user_not_found, R.string.select_another_user, ""), cardResult(R.string.error_no_selected_user))
        // Forbidden shows the name without the badge.
        assertEquals(Triple(R.string.assigment_denied, R.string.for_user, "Nordmann, Kari"), cardResult(R.string.error_forbidden))
    }

    @Test
    fun theKioskResultScreenGoesBackToTheScanScreenAfterFifteenSeconds() {
        // A successful kiosk-mode result, so the timer applies.
        val model = AssignDeviceResultViewModel(
            app.dockRepository, app.deviceHomeRepository, RfidScannerReaderImpl.getInstance(),
            args(NavArgument.SUCCESS to true, NavArgument.DEVICE_SERIAL to "X6000011", NavArgument.DOCK_NAME to "Dock A",
                NavArgument.BAY_NUMBER to "3", NavArgument.IS_USER_MODE to true),
        )
        val navigation = collected(model.navigation)
        model.onEvent(AssignDeviceResultEvent.StartTimer)

        // At 14 seconds nothing has been sent yet.
        ShadowLooper.idleMainLooper(14, TimeUnit.SECONDS)
        assertTrue(navigation.isEmpty())
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // One more second, 15 in all, sends StartOver exactly once.
        assertEquals(listOf(AssignDeviceResultNavigation.StartOver), navigation)
    }
}
