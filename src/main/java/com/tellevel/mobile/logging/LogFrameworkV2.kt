/*
 * Defines a logging setup that can upload log files on demand, plus the settings it is built from.
 * Config ties a log directory, version code and sanitizer to logcat and Crashlytics levels and to
 * two directory configs, a local log and an upload cache. Each of those has its own rollover
 * interval, file size limit, history count and level. LogUploader sends JSON log files and reports
 * whether it is ready.
 */
package com.tellevel.mobile.logging

import java.io.File
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.minutes

interface LogFrameworkV2 {
    suspend fun triggerImmediateUpload(): LogUploadReport?

    class Config(
            val logDirPath: String,
            val versionCode: Long,
            val messageSanitizer: KeyValueMessageSanitizer = DEFAULT_MESSAGE_SANITIZER,
            val logcatLevel: LogLevel = DEFAULT_LOGCAT_LEVEL,
            val crashlyticsLevel: LogLevel = DEFAULT_CRASHLYTICS_LEVEL,
            val uploadCacheConfig: UploadCacheConfig = UploadCacheConfig(),
            val localLogConfig: LocalLogConfig = LocalLogConfig(),
            val logFileExtension: String = ".txt",
            val logFilePrefix: String? = "log.",
            val uploadedSuffix: String = ".uploaded",
    ) {
        companion object {
            private val DEFAULT_LOGCAT_LEVEL = LogLevel.TRACE
            private val DEFAULT_CRASHLYTICS_LEVEL = LogLevel.OFF
            /**
             * The sanitizer is created on first use and shared by every Config that keeps the
             * default.
             */
            val DEFAULT_MESSAGE_SANITIZER: KeyValueMessageSanitizerImpl by lazy {
                KeyValueMessageSanitizerImpl()
            }
        }
    }

    class LocalLogConfig(
            val dirName: String = "local_logs",
            val rolloverInterval: Duration = 1.days,
            val maxFileHistory: Int? = 30,
            val maxFileSizeInBytes: Long = 15 * 1024 * 1024,
            val logLevel: LogLevel = LogLevel.TRACE,
    )

    class UploadCacheConfig(
            val dirName: String = "upload_cache",
            private val uploadInterval: Duration = 15.minutes,
            val rolloverInterval: Duration = 1.days,
            val maxFileHistory: Int? = 30,
            val maxFileSizeInBytes: Long = 15 * 1024 * 1024,
            val logLevel: LogLevel = LogLevel.DEBUG,
            val deleteAfterUpload: Boolean = true,
    )

    /**
     * @param files - [List] of [File] of log data that is JSON formatted and
     * contains both human readable log messages as well as key/value pair
     */
    interface LogUploader {
        suspend fun upload(files: List<File>): LogUploadReport

        suspend fun isReadyForUpload(): Boolean
    }
}
