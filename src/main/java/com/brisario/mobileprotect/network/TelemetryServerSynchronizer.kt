/*
 * Uploads stored SDK events as a single JSON report and deletes them locally only after the server
 * accepts the upload. scheduleExecution runs this task on a single background thread every 30
 * seconds, starting after a first delay of 30 seconds. Each run calls sendEvents, which reads
 * every stored event, builds the report with JsonReportGenerator and posts it through
 * sendEventListToServer. That helper turns any exception into -1, so a failed upload leaves the
 * events in the database for the next cycle.
 */
package com.brisario.mobileprotect.network

import android.content.Context
import com.brisario.mobileprotect.model.MobileProtectDbHandler
import com.brisario.mobileprotect.model.SdkEvent
import org.json.JSONObject
import java.io.BufferedWriter
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.util.TimerTask
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

internal class TelemetryServerSynchronizer(
    private val context: Context,
    private val mobileProtectApiKey: String
) : TimerTask() {

    override fun run() {
        sendEvents()
    }

    fun scheduleExecution() {
        val scheduler = Executors.newSingleThreadScheduledExecutor()
        scheduler.scheduleWithFixedDelay(this, 30, 30, TimeUnit.SECONDS)
    }

    fun sendEvents() {
        val dbHelper = MobileProtectDbHandler.getInstance(context)
        val eventList = dbHelper.allSdkEvents
        if (eventList.isNotEmpty()) {
            val reportToSend = JsonReportGenerator.getEventsReportJson(eventList, context)
            val responseCode = sendEventListToServer(
                    reportToSend,
                    "https://telemetry-api.example/ingest/v1/sdk_events_reports",
                    mobileProtectApiKey
            )
            // Only the events just read and sent are deleted. For example, a response of 200 or
            // 302 clears them, while 404, 500 or -1 keeps them for the next retry.
            if (responseCode != -1 && responseCode < 400) {
                dbHelper.deleteMultipleSdkEvents(eventList)
            }
        }
    }

    /**
     * Returns the HTTP status code, or -1 if any step throws; the key is sent as a Bearer token.
     */
    private fun sendEventListToServer(jsonObject: JSONObject, urlString: String, licenseKey: String): Int {
        var response = -1
        try {
            val url = URL(urlString)
            (url.openConnection() as HttpURLConnection).run {
                requestMethod = "POST"
                setRequestProperty("Authorization", "Bearer $licenseKey")
                setRequestProperty("Content-Type", "application/json")
                doOutput = true
                try {
                    outputStream.bufferedWriter().use { writer ->
                        writer.write(jsonObject.toString())
                        writer.flush()
                    }
                    // Reading responseCode after the body is written and flushed completes the
                    // request; disconnect then runs whether or not this step throws.
                    response = responseCode
                } finally {
                    disconnect()
                }
            }
        } catch (e: Throwable) {
            // Any failure is reported as -1 so the events are kept
            e.message
        }

        return response
    }
}
