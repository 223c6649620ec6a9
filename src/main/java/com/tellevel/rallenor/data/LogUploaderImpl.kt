/*
 * Uploads a batch of log files on an injected dispatcher, after deleting any file that is missing,
 * empty, not a regular file or unreadable. Upload parameters come from the signed-in agency and
 * subscriber, and if either is absent nothing is sent. Each remaining file is sent in its own
 * task, and the report splits the files into succeeded and failed. Readiness depends only on a
 * valid auth token.
 */
package com.tellevel.rallenor.data

import androidx.annotation.VisibleForTesting
import com.tellevel.rallenor.domain.use_cases.auth.AuthUseCaseImpl
import com.tellevel.mobile.auth.login.AxonSignOn
import com.tellevel.mobile.logging.LogFrameworkV2
import com.tellevel.mobile.logging.LogUploadReport
import com.ixlevik.sdk.network.model.LogUploadRequestParams
import com.ixlevik.sdk.network.services.LogUploadApi
import com.ixlevik.sdk.task.logs.LogUploadTask
import io.github.oshai.kotlinlogging.KLogger
import io.github.oshai.kotlinlogging.slf4j.toKLogger
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory

class LogUploaderImpl(
    private val axonSignOn: AxonSignOn,
    private val logUploadApi: LogUploadApi,
    private val cacheDir: File,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : LogFrameworkV2.LogUploader {

    /**
     * Returns null when the agency id or the subscriber guid is null or blank. The agency is
     * checked first, so only its warning is logged when both are missing.
     */
    private fun getLogUploadParams(): LogUploadRequestParams? = run {
        val agencyId = axonSignOn.getAgency()?.id
        val subscriberGuid = axonSignOn.subscriber?.guid
        if (agencyId.isNullOrBlank()) {
            logger.warn { noAgencyIdMessage() }
            return null

        }
        if (subscriberGuid.isNullOrBlank()) {
            logger.warn { noSubscriberGuidMessage() }
            return null
        }
        val model = LogUploadRequestParams.DeviceModel.DEVICE_POOLING_MOBILE_ANDROID
        val builder = LogUploadRequestParams.Builder(agencyId, subscriberGuid, model)

        return builder.build()
    }

    /**
     * Runs on ioDispatcher because it deletes files and calls the upload task directly. An empty
     * input returns an empty report without reading sign-on state.
     */
    override suspend fun upload(logFiles: List<File>): LogUploadReport = withContext(ioDispatcher) {
        logger.trace { uploadStartMessage() }
        if (logFiles.isEmpty()) {
            logger.info { noFilesMessage() }
            return@withContext LogUploadReport()
        }

        // Invalid files are deleted here, before the parameters are checked, so they are gone even
        // when the upload is then abandoned.
        val filesToUploadChecked = logFiles.filterAndDeleteInvalidLogFiles()

        // When the parameters are missing, no file is sent and the report names the whole input
        // list as failed.
        val logUploadParams = getLogUploadParams()
            ?: // required params missing.
            return@withContext LogUploadReport(
                filesFailed = logFiles
            )

        // Proceed to attempt to upload the log files.
        val succeededFiles = mutableListOf<File>()
        val failedFiles = mutableListOf<File>()
        filesToUploadChecked.forEach {
            // Each file gets its own task, so an exception marks only that file as failed. For
            // inputs a, b and c where b throws, a and c succeed and b fails.
            val task = LogUploadTask(logUploadApi, logUploadParams, listOf(it), true, cacheDir)
            try {
                task.call()
                succeededFiles.add(it)
            } catch (e: Exception) {
                logger.atError {
                    cause = e
                    message = "Exception caught attempting to upload log file"
                    payload = mapOf("logFile" to it.name)
                }
                failedFiles.add(it)
            }
        }
        LogUploadReport(succeededFiles, failedFiles)
    }

    private fun isAuthenticated() =
        axonSignOn.hasValidAuthToken(AuthUseCaseImpl.TOKEN_TYPE)

    /**
     * Logs at trace level either way, and looks at no file or network state.
     */
    override suspend fun isReadyForUpload(): Boolean = run {
        if (isAuthenticated()) {
            logger.trace { readyMessage() }
            true
        } else {
            logger.trace { notAuthenticatedMessage() }
            false
        }
    }

    companion object {
        internal val logger: KLogger = LoggerFactory.getLogger("LogUploaderImpl").toKLogger()

        /**
         * Keeps files in input order and checks existence, then zero length, then isFile, then
         * readability, logging only the first check that fails. For [a valid, b missing, c empty]
         * it returns [a] and deletes b and c. Removal uses a set, so a valid file listed twice is
         * kept twice, while an invalid file listed twice is deleted twice.
         */
        @VisibleForTesting
        fun List<File>.filterAndDeleteInvalidLogFiles(): List<File> {
            val filteredFiles = mutableListOf<File>()

            this.forEach {
                if (!it.exists()) {
                    logger.warn { missingFileMessage(it) }
                } else if (it.length() == 0L) {
                    logger.warn { emptyFileMessage(it) }
                } else if (!it.isFile) {
                    logger.warn { notAFileMessage(it) }
                } else if (!it.canRead()) {
                    logger.warn { cannotReadFileMessage(it) }
                } else {
                    filteredFiles.add(it)
                }
            }

            // Every file that did not pass the checks above gets deleted.
            val filesToDelete: List<File> = this - filteredFiles.toSet()

            for (item: File in filesToDelete) {
                tryDelete(item)
            }

            return filteredFiles
        }

        /**
         * File.delete returns false rather than throwing when the file is already gone, so a
         * missing file logs a failed delete with a null cause. Exceptions are caught so that one
         * file cannot stop the rest.
         */
        private fun tryDelete(it: File) {
            logger.warn { deletingFileMessage(it) }
            var deleted: Boolean
            var exception: Exception? = null
            try {
                deleted = it.delete()
            } catch (e: Exception) {
                deleted = false
                exception = e
            }
            if (!deleted) {
                logger.warn(exception) { failedDeleteMessage(it) }
            }
        }

        private fun uploadStartMessage() = "upload()"
        private fun noFilesMessage() = "upload(): no files to upload"
        private fun noSubscriberGuidMessage() = "getLogUploadParams(): No subscriber GUID"
        private fun notAuthenticatedMessage() = "isReadyForUpload(): Not authenticated"
        private fun readyMessage() = "isReadyForUpload(): Ready"
        private fun noAgencyIdMessage() = "getLogUploadParams(): No agency ID"
        private fun deletingFileMessage(it: File) = "deleting file: ${it.name}"
        private fun failedDeleteMessage(it: File?) = "failed to delete file: ${it?.name}"
        private fun missingFileMessage(file: File) =
            "filterAndDeleteInvalidLogFiles(): file does not exist: ${file.name}"

        private fun emptyFileMessage(file: File) =
            "filterAndDeleteInvalidLogFiles(): file is empty: ${file.name}"

        private fun notAFileMessage(file: File) =
            "filterAndDeleteInvalidLogFiles(): not a file: ${file.name}"

        private fun cannotReadFileMessage(file: File) =
            "filterAndDeleteInvalidLogFiles(): cannot read file: ${file.name}"
    }
}
