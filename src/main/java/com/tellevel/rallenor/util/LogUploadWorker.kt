/*
 * Runs log uploads as periodic background work. scheduleWork enqueues one unique periodic request,
 * hourly by default, and replaces any existing one under the same name. Each run calls the upload
 * use case and maps its report to a WorkManager result. A null report fails the run and also
 * cancels the unique work, so uploads stop until scheduleWork is called again.
 */
package com.tellevel.rallenor.util

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.Operation
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.tellevel.rallenor.domain.use_cases.logs.UploadLogsUseCase
import com.tellevel.mobile.logging.LogUploadReport
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import io.github.oshai.kotlinlogging.KLogger
import io.github.oshai.kotlinlogging.slf4j.toKLogger
import java.time.Duration
import org.slf4j.LoggerFactory

private val logger: KLogger = LoggerFactory.getLogger("LogUploadWorker").toKLogger()

@HiltWorker
class LogUploadWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    private val uploadLogs: UploadLogsUseCase,
    private val workManager: WorkManager
) : CoroutineWorker(context, workerParameters) {
    override suspend fun doWork(): Result {
        logger.info { "doWork()" }
        val result = uploadLogs()
        // A null report cancels the whole periodic chain, not just this run; a report with failed
        // files only marks this run failed.
        if (result == null) cancelWork(workManager)
        return result.toResult()
    }

    companion object {
        fun scheduleWork(
            workManager: WorkManager,
            repeatInterval: Duration = Duration.ofHours(1)
        ): Operation {
            logger.atInfo {
                payload = mapOf("repeatIntervalMinutes" to repeatInterval.toMinutes())
                message = "scheduleWork()"
            }

            val request = PeriodicWorkRequest.Builder(
                LogUploadWorker::class.java,
                repeatInterval
            ).build()

            // CANCEL_AND_REENQUEUE cancels any instance under this name and enqueues this request,
            // so calling again applies a new interval.
            return workManager.enqueueUniquePeriodicWork(
                "LogUploadWorker",
                ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE,
                request
            )
        }

        /**
         * Uses the same unique name as scheduleWork; the two strings must match for cancelling to
         * work.
         */
        fun cancelWork(workManager: WorkManager) {
            logger.info { "cancelWork()" }
            workManager.cancelUniqueWork("LogUploadWorker")
        }

        /**
         * Success needs a report with no failed files; for example, two failed files give failure.
         */
        private fun LogUploadReport?.toResult(): ListenableWorker.Result = when {
            this == null -> ListenableWorker.Result.failure()
            this.filesFailed.isNotEmpty() -> ListenableWorker.Result.failure()
            else -> ListenableWorker.Result.success()
        }
    }
}
