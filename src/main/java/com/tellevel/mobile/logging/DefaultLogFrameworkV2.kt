/*
 * Configures the process-wide Logback context when an instance is built, attaching up to four
 * appenders to the root logger: logcat, crash reporting, a local rolling log directory and an
 * upload-cache rolling directory. Each appender is enabled by its own level in the config. The
 * root level is set to the lowest configured level, and threshold filters trim events for
 * appenders set to a stricter level. Uploading reads only the upload-cache directory:
 * triggerImmediateUpload checks readiness, then performUpload rolls the active file over, uploads
 * unmarked inactive files, renames the successful ones with the uploaded suffix and can delete
 * them. The companion logger is shared by all instances and is assigned at the very end of init.
 */
package com.tellevel.mobile.logging

import android.annotation.SuppressLint

import ch.qos.logback.classic.Level
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.filter.ThresholdFilter
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.Appender
import ch.qos.logback.core.encoder.LayoutWrappingEncoder
import ch.qos.logback.core.rolling.RollingFileAppender
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy
import ch.qos.logback.core.util.StatusPrinter

import java.io.File
import java.time.Instant

import kotlin.time.Duration

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Rollover timing in both file appenders comes from the injected currentTimeProvider, not from the
 * system clock directly.
 */
class DefaultLogFrameworkV2(
    val config: LogFrameworkV2.Config,
    val logUploader: LogFrameworkV2.LogUploader? = null,
    private val currentTimeProvider: CurrentTimeProvider = CurrentTimeProvider { Instant.now() },
    ioCoroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) : LogFrameworkV2 {
    companion object {
        /**
         * Shared by every instance and reassigned by each new one; reading it before any init has
         * finished throws UninitializedPropertyAccessException.
         */
        private lateinit var logger: Logger
    }

    // Declared above init so it is already computed when the setup functions called from init
    // compare each appender's level against it.
    private val minLevel: Level = computeMinLevel()
    // Each directory/appender pair is null exactly when that destination's level is OFF; the
    // listing helpers return an empty list in that case.
    private val localLogDir: File?
    private val localLogFileAppender: RollingFileAppender<ILoggingEvent>?
    private val uploadCacheDir: File?
    private val uploadCacheFileAppender: RollingFileAppender<ILoggingEvent>?
    private val coroutineScope = CoroutineScope(ioCoroutineDispatcher)

    init {
        // Inactive-file listing takes every file in the directory that matches the name pattern,
        // apart from the active one, so a shared directory would also hand local log files to the
        // uploader.
        require(config.localLogConfig.dirName != config.uploadCacheConfig.dirName) { "Upload cache and local logs cannot share a directory" }
        // Published through a static locator before any encoder or appender below is started.
        MessageSanitizerLocator.messageSanitizer = config.messageSanitizer

        val context = LoggerFactory.getILoggerFactory() as LoggerContext
        // Stopping the shared context resets it, so appenders from earlier configuration or an
        // earlier instance are dropped before the new ones are attached.
        context.stop()

        if (config.localLogConfig.logLevel != LogLevel.OFF) {
            val localDir = File(config.logDirPath, config.localLogConfig.dirName)
            if (!localDir.exists()) {
                localDir.mkdirs()
            }
            // Both vals are assigned in each branch, as Kotlin requires definite assignment of a
            // val inside init.
            localLogDir = localDir
            localLogFileAppender = setupFileAppender(
                localDir,
                config.localLogConfig.rolloverInterval,
                config.localLogConfig.maxFileHistory,
                config.localLogConfig.maxFileSizeInBytes,
                config.localLogConfig.logLevel,
                context
            )
        } else {
            localLogDir = null
            localLogFileAppender = null
        }

        if (config.uploadCacheConfig.logLevel != LogLevel.OFF) {
            val uploadCacheDir = File(config.logDirPath, config.uploadCacheConfig.dirName)
            if (!uploadCacheDir.exists()) {
                uploadCacheDir.mkdirs()
            }
            this.uploadCacheDir = uploadCacheDir
            uploadCacheFileAppender = setupFileAppender(
                uploadCacheDir,
                config.uploadCacheConfig.rolloverInterval,
                config.uploadCacheConfig.maxFileHistory,
                config.uploadCacheConfig.maxFileSizeInBytes,
                config.uploadCacheConfig.logLevel,
                context
            )
        } else {
            uploadCacheDir = null
            uploadCacheFileAppender = null
        }

        val logcatAppender = if (config.logcatLevel != LogLevel.OFF) {
            setupLogcatAppender(context)
        } else {
            null
        }

        val crashlyticsAppender = if (config.crashlyticsLevel != LogLevel.OFF) {
            setupCrashlyticsAppender(context)
        } else {
            null
        }

        // The cast to Logback's Logger, like the LoggerContext cast above, fails with
        // ClassCastException unless Logback is the SLF4J backend.
        val rootLogger = LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME) as ch.qos.logback.classic.Logger
        if (logcatAppender != null) {
            rootLogger.addAppender(logcatAppender)
        }

        if (crashlyticsAppender != null) {
            rootLogger.addAppender(crashlyticsAppender)
        }

        if (localLogFileAppender != null) {
            rootLogger.addAppender(localLogFileAppender)
        }

        if (uploadCacheFileAppender != null) {
            rootLogger.addAppender(uploadCacheFileAppender)
        }

        // Events below this level never reach any appender. Example: local DEBUG, upload INFO,
        // logcat WARN, crash ERROR gives root DEBUG, and only the last three appenders get
        // threshold filters.
        rootLogger.level = minLevel

        StatusPrinter.print(context)
        // Assigned last, so the warnings in markUploaded, tryDelete and tryRename work only after
        // construction completes.
        logger = LoggerFactory.getLogger("DefaultLogFrameworkV2")
    }

    private fun addThresholdFilter(
        appender: Appender<ILoggingEvent>,
        logLevel: LogLevel,
        context: LoggerContext
    ) {
        val thresholdFilter = ThresholdFilter()
        thresholdFilter.context = context
        // ThresholdFilter takes the level as a string and denies events below it.
        thresholdFilter.setLevel(logLevel.toLevel().levelStr)
        thresholdFilter.start()
        appender.addFilter(thresholdFilter)
    }

    // Picks the smallest levelInt among the four destinations, which is the most verbose one that
    // any appender needs.
    private fun computeMinLevel(): Level = Level.toLevel(minOf(config.localLogConfig.logLevel.levelInt, config.uploadCacheConfig.logLevel.levelInt, config.logcatLevel.levelInt, config.crashlyticsLevel.levelInt))

    private fun getFilesForUpload(): List<File> = getInactiveUploadCacheFiles().filter {
        !isMarkedAsUploaded(it)
    }

    private fun getInactiveLogFilesFromDir(
        logDir: File?,
        rollingFileAppender: RollingFileAppender<*>?
    ): List<File> {
        if (logDir == null) {
            return emptyList()
        }

        if (rollingFileAppender == null) {
            return emptyList()
        }

        // The file still being written is left out, so only rolled-over files are ever uploaded or
        // deleted.
        val activeFileName = rollingFileAppender.file

        // listFiles returns null if the directory is missing or cannot be read, and that becomes
        // an empty list.
        return logDir.listFiles { file ->
            file.absolutePath != activeFileName &&
                matchesLogFileFormat(file)
        }?.toList() ?: emptyList()
    }

    private fun getInactiveUploadCacheFiles(): List<File> =
        getInactiveLogFilesFromDir(uploadCacheDir, uploadCacheFileAppender)

    private fun getUploadedFiles(): List<File> = getInactiveUploadCacheFiles().filter {
        isMarkedAsUploaded(it)
    }

    private fun isMarkedAsUploaded(file: File) = file.name.run {
        // Example with extension ".log" and suffix ".up": "app-1.up.log" counts as uploaded, while
        // "app-1.log" does not.
        endsWith(config.uploadedSuffix + config.logFileExtension)
    }

    private fun markUploaded(file: File) {
        if (!file.exists()) {
            logger.warn("file ${file.name} can't be marked as uploaded, does not exist")
            return
        }

        if (isMarkedAsUploaded(file)) {
            logger.warn("file ${file.name} already marked as uploaded")
            return
        }

        // Stops files that do not match the configured prefix and extension from being renamed.
        if (!matchesLogFileFormat(file)) {
            logger.warn("file ${file.name} does not match expected log file format, not marking as uploaded")
            return
        }

        // Inserts the suffix before the extension, for example "app-1.log" becomes "app-1.up.log"
        // with the values above.
        val targetFileName = file.name.replace(
            config.logFileExtension,
            config.uploadedSuffix + config.logFileExtension
        )

        tryRename(file, targetFileName)
    }

    private fun matchesLogFileFormat(file: File) =
        SizeAndIntervalBasedFileNamingAndTriggeringPolicy.matchesFileNamePattern(
            file,
            config.logFilePrefix,
            config.logFileExtension
        )

    @SuppressLint("CheckResult")
    private suspend fun performUpload(): LogUploadReport {
        val logUploader = logUploader
            ?: error("performUpload() should never be called if logUploader is null")

        // Forces the active file to become inactive, so entries written up to now are part of this
        // upload and not left for a later rollover.
        uploadCacheFileAppender?.rollover()
        val filesForUpload = getFilesForUpload()

        // The list may be empty; the uploader decides what to do with it.
        val uploadReport = logUploader.upload(filesForUpload)
        logger.atInfo()
            .addKeyValue(
                "filesUploaded",
                uploadReport.filesUploaded.prettyToString()
            )
            .addKeyValue(
                "filesFailed",
                uploadReport.filesFailed.prettyToString()
            )
            .log("performUpload(): upload attempt finished")

        // Only files reported as uploaded are renamed; failed files keep their name and are
        // offered again on the next call.
        for (filesUploaded in uploadReport.filesUploaded) {
            markUploaded(filesUploaded)
        }

        // clean up uploaded files
        if (config.uploadCacheConfig.deleteAfterUpload) {
            // The directory is listed again, so this also catches files marked in earlier calls
            // but not deleted, for example when a delete failed.
            val uploadedFiles = getUploadedFiles()

            uploadedFiles.forEach {
                tryDelete(it)
            }
        }

        return uploadReport
    }

    private fun List<File>.prettyToString(): String {
        return this.map { it.name }.toString()
    }

    private fun setupCrashlyticsAppender(context: LoggerContext): CrashlyticsAppender {
        val encoder = ExtendedPatternLayoutEncoder()
        encoder.context = context
        // s_msg and s_exception are the sanitizing converters that ExtendedPatternLayout
        // registers.
        encoder.pattern =
            "%-5level %s_msg%s_exception"
        encoder.start()
        val crashlyticsAppender = CrashlyticsAppender()
        crashlyticsAppender.context = context
        crashlyticsAppender.encoder = encoder

        // A filter is needed only when this appender is stricter than the root level, because at
        // equal level the root already filters.
        if (config.crashlyticsLevel.levelInt > minLevel.levelInt) {
            addThresholdFilter(
                appender = crashlyticsAppender,
                logLevel = config.crashlyticsLevel,
                context = context
            )
        }

        crashlyticsAppender.start()
        return crashlyticsAppender
    }

    private fun setupFileAppender(
        logDir: File,
        rolloverInterval: Duration,
        maxFileHistory: Int?,
        maxFileSizeInBytes: Long,
        logLevel: LogLevel,
        context: LoggerContext
    ): RollingFileAppender<ILoggingEvent> {
        val encoder = LayoutWrappingEncoder<ILoggingEvent>()
        encoder.context = context

        val layout = JsonLayout(
            dateFormat = "yyyy-MM-dd HH:mm:ss.SSS",
            keyValueMessageSanitizer = config.messageSanitizer,
            appVersion = config.versionCode
        )

        layout.context = context
        layout.start()
        encoder.layout = layout

        val fileAppender = RollingFileAppender<ILoggingEvent>()
        fileAppender.context = context
        fileAppender.encoder = encoder
        val rollingPolicy = TimeBasedRollingPolicy<ILoggingEvent>()
        // Built from the same prefix and extension that matchesLogFileFormat checks, so rolled
        // files are found again by the directory listing.
        rollingPolicy.fileNamePattern =
            SizeAndIntervalBasedFileNamingAndTriggeringPolicy.getFileNamePattern(
                logDir,
                config.logFilePrefix,
                config.logFileExtension
            )
        // The custom triggering policy rolls over based on both the interval and
        // maxFileSizeInBytes.
        rollingPolicy.timeBasedFileNamingAndTriggeringPolicy =
            SizeAndIntervalBasedFileNamingAndTriggeringPolicy(
                logDir,
                rolloverInterval,
                config.logFilePrefix,
                config.logFileExtension,
                maxFileSizeInBytes,
                currentTimeProvider
            )
        rollingPolicy.context = context
        // A null history keeps the rolling policy's default.
        maxFileHistory?.let {
            rollingPolicy.maxHistory = it
        }
        // The policy is linked to its appender and started before the appender starts, and
        // fileAppender.start() runs last, after its encoder, filter and policy are all set.
        rollingPolicy.setParent(fileAppender)
        rollingPolicy.start()
        if (logLevel.levelInt > minLevel.levelInt) {
            addThresholdFilter(
                appender = fileAppender,
                logLevel = logLevel,
                context = context
            )
        }
        fileAppender.rollingPolicy = rollingPolicy
        fileAppender.start()
        return fileAppender
    }

    private fun setupLogcatAppender(context: LoggerContext): LogcatAppenderV2 {
        val encoder = ExtendedPatternLayoutEncoder()
        encoder.context = context
        encoder.pattern =
            "%s_msg%s_exception"
        encoder.start()
        val logcatAppenderV2 = LogcatAppenderV2()
        logcatAppenderV2.context = context
        logcatAppenderV2.encoder = encoder
        if (config.logcatLevel.levelInt > minLevel.levelInt) {
            addThresholdFilter(
                appender = logcatAppenderV2,
                logLevel = config.logcatLevel,
                context = context
            )
        }
        logcatAppenderV2.start()
        return logcatAppenderV2
    }

    private fun tryDelete(file: File) {
        // Both a false return and a SecurityException count as a failure that is only logged; the
        // file stays and is retried on the next upload.
        val deleted = try {
            file.delete()
        } catch (e: SecurityException) {
            false
        }

        if (!deleted) {
            logger.warn("Unable to delete file ${file.name}")
        }
    }

    private fun tryRename(file: File, toName: String) {
        val name = file.name
        // A failed rename leaves the file unmarked, so it is offered for upload again on the next
        // call.
        val success = try {
            file.renameTo(
                File(file.parentFile, toName)
            )
        } catch (e: SecurityException) {
            false
        }

        if (!success) {
            logger.error("could not rename log file from {} to {}", name, toName)
        }
    }

    override suspend fun triggerImmediateUpload(): LogUploadReport? {
        // Throws IllegalStateException without an uploader; returns null instead of a report when
        // the uploader is not ready.
        val logUploader = logUploader ?: error("Cannot upload with no log uploader")
        if (!logUploader.isReadyForUpload()) {
            logger.warn("triggerImmediateUpload(): Not ready for upload")
            return null
        }
        logger.trace("triggerImmediateUpload()")
        return performUpload()
    }
}
