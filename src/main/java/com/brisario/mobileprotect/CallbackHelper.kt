package com.brisario.mobileprotect

import android.util.Log

import com.brisario.mobileprotect.model.CallbackEvent
import com.brisario.mobileprotect.protection.CrashHelper
import com.brisario.mobileprotect.protection.EMPTY_SUSPENDABLE_CALLBACK

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The callback runs even if no activity appears; the wait only delays it by at most one second.
 */
internal object CallbackHelper {
    /**
     * Waits up to 1 second for an activity, then runs the provided [callback] on the main or IO dispatcher.
     *
     * @param event The event name to be used for the callback.
     * @param callback The callback to be run.
     */
    suspend fun executeCallbackAfterActivityWithTimeout(
        event: CallbackEvent,
        callback: suspend (String) -> Unit,
        invokeOnMainThread: Boolean,
    ) {
        // Only the event name is passed on to the callback.
        return executeCallbackAfterActivityWithTimeout(event.eventName, callback, invokeOnMainThread)
    }

    /**
     * Waits up to 1 second for an activity, then runs the provided [callback] on the main or IO dispatcher.
     *
     * @param eventName The event name to be used for the callback.
     * @param callback The callback to be run.
     */
    suspend fun executeCallbackAfterActivityWithTimeout(
        eventName: String,
        callback: suspend (String) -> Unit,
        invokeOnMainThread: Boolean,
    ) {
        // If the callback is the empty callback there is no point in waiting for an activity
        if (callback == EMPTY_SUSPENDABLE_CALLBACK) {
            return
        }

        // Wait up to one second for an activity
        val activity = withTimeoutOrNull(1000) {
            // On timeout, withTimeoutOrNull yields null instead of throwing, so execution still
            // reaches the callback.
            CrashHelper.hasActivity.await()
        }

        // Decide what dispatcher is used to run the callback
        val dispatcher = if (invokeOnMainThread) {
            Dispatchers.Main
        } else {
            Dispatchers.IO
        }

        // An exception thrown by the callback propagates to the caller and skips the timeout log.
        withContext(dispatcher) {
            // And then we can run the given callback
            callback(eventName)
        }

        // The timeout is logged after the callback has run
        if (activity == null) {
            Log.e("MP_ANDROID", "Timed out waiting for activity")
        }
    }
}
