/*
 * Contract for starting a log upload, which returns its report or null.
 */
package com.tellevel.rallenor.domain.use_cases.logs

import com.tellevel.mobile.logging.LogUploadReport

interface UploadLogsUseCase {

    suspend operator fun invoke(): LogUploadReport?
}
