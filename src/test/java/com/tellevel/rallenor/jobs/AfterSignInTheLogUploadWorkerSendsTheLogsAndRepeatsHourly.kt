/*
 * Signs in, waits until the server has received a log upload, then checks the unique work
 * LogUploadWorker. That work must be a single periodic entry, enqueued again, with a one-hour
 * interval.
 */
package com.tellevel.rallenor.jobs

import androidx.work.WorkInfo
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AfterSignInTheLogUploadWorkerSendsTheLogsAndRepeatsHourly : AppJobTest() {
    @Test
    fun job() {
        device.start()
        device.signIn("ralle", "admin")
        // On timeout the failure message lists every call the server saw.
        assertTrue(server.calls.toString(), device.waitUntil { server.ecom.uploadedLogs.isNotEmpty() })
        // get waits at most 5 seconds, and single() requires exactly one entry under that name.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("LogUploadWorker").get(5, TimeUnit.SECONDS).single()
        assertEquals(TimeUnit.HOURS.toMillis(1), work.periodicityInfo!!.repeatIntervalMillis)
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
    }
}
