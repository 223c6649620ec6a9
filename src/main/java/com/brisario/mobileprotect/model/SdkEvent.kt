/*
 * Records SDK events. logNewEvent first passes the type string to antiFraudCallback, then builds
 * an event with a random UUID and a seconds timestamp and stores it through
 * MobileProtectDbHandler. When a CallbackEvent is supplied, it also launches the app callback on
 * an IO coroutine. A null Context skips all of these steps.
 */
package com.brisario.mobileprotect.model

import android.content.Context
import com.brisario.mobileprotect.CallbackHelper
import com.brisario.mobileprotect.EventsCallback
import java.util.Date
import java.util.UUID
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import kotlin.jvm.Synchronized
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class SdkEvent {
    var eventId: String? = null
    var eventType: String? = null
    var eventContext: EventContext? = null
    var eventTimeStamp: Long = 0

    /**
     * Milliseconds are divided by 1000, so 1700000123456 becomes 1700000123; a null context
     * becomes EventContext(null).
     */
    private constructor(type: String, eventContext: EventContext?) {
        eventId = UUID.randomUUID().toString()
        eventType = type
        eventTimeStamp = Date().time / 1000
        this.eventContext = eventContext ?: EventContext(null)
    }

    /**
     * This constructor leaves every field at null or 0.
     */
    constructor()

    companion object {
        // Defaults to a no-op and runs on the caller's thread, before the database insert.
        var antiFraudCallback: ((String) -> Unit) = {}

        @JvmStatic
        @JvmOverloads
        fun logNewEvent(eventType: String, eventContext: EventContext?, context: Context?, event: CallbackEvent? = null) {
            if (context == null) {
                return
            }

            antiFraudCallback.invoke(eventType)

            insertEventIntoDb(SdkEvent(eventType, eventContext), context)
            // Deliver the callback event off the calling thread
            event?.let { it ->
                val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
                scope.launch {
                    CallbackHelper.executeCallbackAfterActivityWithTimeout(
                        it,
                        EventsCallback.callback,
                        EventsCallback.invokeCallbackOnMainThread
                    )
                }
            }
        }

        // @Synchronized locks the companion object, so concurrent inserts run one at a time.
        @Synchronized
        private fun insertEventIntoDb(event: SdkEvent, context: Context) {
            MobileProtectDbHandler.getInstance(context).insertSdkEvent(event)
        }
    }
}
