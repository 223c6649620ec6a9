/*
 * Outcome of a log upload: files sent and files that failed, both empty by default.
 */
package com.tellevel.mobile.logging

import java.io.File

data class LogUploadReport(
    val filesUploaded: List<File> = emptyList(),
    val filesFailed: List<File> = emptyList()
)
