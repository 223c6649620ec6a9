/*
 * Starts an immediate log upload through the injected LogFrameworkV2 and passes its report, or
 * null, straight back to the caller. Each call writes one trace entry before delegating.
 */
package com.tellevel.rallenor.domain.use_cases.logs

import com.tellevel.mobile.logging.LogFrameworkV2
import com.tellevel.mobile.logging.LogUploadReport

import io.github.oshai.kotlinlogging.KLogger
import io.github.oshai.kotlinlogging.slf4j.toKLogger

import javax.inject.Inject

import org.slf4j.LoggerFactory

class UploadLogsUseCaseImpl @Inject constructor(
    private val logFrameworkV2: LogFrameworkV2
) : UploadLogsUseCase {

    companion object {
        private val logger: KLogger = LoggerFactory.getLogger("UploadLogsUseCaseImpl").toKLogger()
        private const val LOG_INVOKE = "invoke()"
    }

    override suspend fun invoke(): LogUploadReport? {
        logger.trace { LOG_INVOKE }
        // Nothing here catches exceptions, so any exception from the upload reaches the suspending
        // caller unchanged.
        return logFrameworkV2.triggerImmediateUpload()
    }
}
