/*
 * Logback appender that forwards each formatted log event as a log line to Firebase Crashlytics.
 * The encoder must be set before events arrive, and start fetches the Crashlytics singleton unless
 * an instance was already assigned.
 */
package com.tellevel.mobile.logging

import androidx.annotation.Keep
import androidx.annotation.VisibleForTesting

import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.UnsynchronizedAppenderBase
import ch.qos.logback.core.encoder.LayoutWrappingEncoder

import com.google.firebase.crashlytics.FirebaseCrashlytics

@Keep
class CrashlyticsAppender : UnsynchronizedAppenderBase<ILoggingEvent>() {

    /**
     * Only its layout is used; being lateinit, an append before it is assigned throws.
     */
    lateinit var encoder: LayoutWrappingEncoder<ILoggingEvent>

    override fun getName(): String = NAME

    @VisibleForTesting
    lateinit var firebaseCrashlytics: FirebaseCrashlytics

    override fun append(event: ILoggingEvent) {
        val eventText = encoder.layout.doLayout(event)
        firebaseCrashlytics.log(eventText)
    }

    override fun start() {
        // Keeping an instance assigned earlier lets tests substitute their own before start.
        if (!::firebaseCrashlytics.isInitialized) {
            firebaseCrashlytics = FirebaseCrashlytics.getInstance()
        }
        super.start()
    }

    companion object {
        const val NAME = "CrashlyticsAppender"
        const val CRASHLYTICS_PATTERN = "%-5level %s_msg%s_exception"
    }
}
