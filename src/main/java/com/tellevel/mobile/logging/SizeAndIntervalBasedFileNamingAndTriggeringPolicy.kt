/*
 * Decides when logback rolls the active log file and what each file is named. A file rolls once
 * its length reaches maxFileSizeInBytes, or once the UTC timestamp in its name plus interval is
 * before the provider's time. Names are prefix, timestamp, then extension, and that timestamp is
 * parsed back to sort files and judge their age. start() must run first, since it creates the
 * remover and picks the current period's timestamp. Each rollover calls getElapsedPeriodsFileName,
 * which moves that timestamp to now.
 */
package com.tellevel.mobile.logging

import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.rolling.TimeBasedFileNamingAndTriggeringPolicy
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy
import ch.qos.logback.core.rolling.helper.ArchiveRemover
import ch.qos.logback.core.spi.ContextAwareBase
import org.slf4j.LoggerFactory
import java.io.File
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import kotlin.time.Duration
import kotlin.time.toJavaDuration

/**
 * A [TimeBasedFileNamingAndTriggeringPolicy] that rolls over based on file size as well as a specified [interval],
 * and names the files with UTC timestamps in the given [logDir].
 *
 * [currentTime][getCurrentTime] is taken from [currentTimeProvider].
 *
 * If [MaxHistoryArchiveRemover.setMaxHistory] is never called, historical files accumulate forever.
 */
internal class SizeAndIntervalBasedFileNamingAndTriggeringPolicy(
    private val logDir: File,
    private val interval: Duration,
    private val logFilePrefix: String?,
    private val logFileExtension: String,
    private val maxFileSizeInBytes: Long,
    private val currentTimeProvider: CurrentTimeProvider,
) : ContextAwareBase(), TimeBasedFileNamingAndTriggeringPolicy<ILoggingEvent> {

    companion object {
        private val logger = LoggerFactory.getLogger("SizeAndIntervalBasedFileNamingAndTriggeringPolicy")
        private val ZONE_ID = ZoneId.of("UTC")
        /**
         * Must match the %d token in getFileNamePattern and TIMESTAMP_REGEX, because
         * instantFromName parses names written with it.
         */
        private val dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd--HH-mm-ss.SSS")
            .withZone(ZONE_ID)

        fun getFileNamePattern(dir: File, logFilePrefix: String?, logFileExtension: String) =
            File(
                dir,
                StringBuilder()
                    .apply {
                        logFilePrefix?.also { append(it) }
                        append("%d{yyyy-MM-dd--HH-mm-ss.SSS, UTC}")
                        append(logFileExtension)
                    }.toString(),
            ).absolutePath

        /**
         * The prefix is optional when null, and the timestamp may sit anywhere in the name; only
         * its presence is checked.
         */
        fun matchesFileNamePattern(file: File, logFilePrefix: String?, logFileExtension: String) =
            (logFilePrefix == null || file.name.startsWith(logFilePrefix)) &&
                file.name.contains(TIMESTAMP_REGEX) &&
                file.name.endsWith(logFileExtension)

        /**
         * Digit ranges are loose (months 00-19, hours 00-29), so a match can still fail to parse
         * in instantFromName.
         */
        private val TIMESTAMP_REGEX = """\d{4}-[0-1]\d-[0-3]\d--[0-2]\d-[0-5]\d-[0-5]\d\.\d{3}""".toRegex()
    }

    private var started = false

    /**
     * Once set, getCurrentTime returns this value, but rollover checks still read
     * currentTimeProvider.
     */
    private var artificialCurrentTime: Long? = null
    private lateinit var currentPeriodsTimestamp: Instant
    private lateinit var elapsedPeriodsTimestamp: Instant
    private lateinit var archiveRemover: ArchiveRemover

    /**
     * A null active file always triggers a rollover.
     */
    override fun isTriggeringEvent(activeFile: File?, event: ILoggingEvent?) =
        activeFile?.let { shouldRollover(it) } ?: true

    /**
     * This is the newest file still under the size limit and inside its interval, or null when
     * none qualifies.
     */
    private fun getCurrentLogFile() = getLogFiles().findLast { !shouldRollover(it) }

    /**
     * A null from listFiles becomes an empty list, and names that can't be parsed sort first
     * because sortedBy places null keys first.
     */
    private fun getLogFiles() =
        logDir.listFiles { file ->
            matchesLogFileFormat(file)
        }?.sortedBy { instantFromName(it) } ?: emptyList()

    private fun instantFromName(logFile: File) =
        try {
            TIMESTAMP_REGEX.find(logFile.name)
                ?.value?.let {
                    LocalDateTime.from(dateTimeFormatter.parse(it)).atZone(ZONE_ID).toInstant()
                }
        } catch (e: Exception) {
            logger.warn("Couldn't parse timestamp from ${logFile.name}")
            null
        }

    private fun matchesLogFileFormat(file: File) = matchesFileNamePattern(file, logFilePrefix, logFileExtension)

    private fun shouldRollover(currentLogFile: File) =
        shouldRolloverBasedOnSize(currentLogFile) || shouldRolloverBasedOnTime(currentLogFile)

    private fun shouldRolloverBasedOnSize(currentLogFile: File) =
        try {
            // A file exactly at the limit already rolls.
            currentLogFile.length() >= maxFileSizeInBytes
        } catch (e: Exception) {
            logger.warn("Couldn't get size of file ${currentLogFile.name}, assuming rollover should occur", e)
            true
        }

    private fun shouldRolloverBasedOnTime(currentLogFile: File): Boolean {
        val instantFromName = instantFromName(currentLogFile)
        // Example: with a one-hour interval, a file stamped 10:00:00.000 rolls only once now is
        // after 11:00:00.000. At exactly 11:00:00.000, isBefore is false. An unparsable name never
        // rolls on time.
        val rolloverTime = instantFromName?.plus(interval.toJavaDuration())
        val now = currentTimeProvider()
        return rolloverTime?.isBefore(now) ?: false
    }

    private fun toFileName(instant: Instant) =
        StringBuilder()
            .apply {
                logFilePrefix?.also { append(it) }
                append(dateTimeFormatter.format(instant))
                append(logFileExtension)
            }.toString()

    private fun toFilePath(instant: Instant) = File(logDir, toFileName(instant)).absolutePath

    override fun getArchiveRemover() = archiveRemover

    override fun getCurrentPeriodsFileNameWithoutCompressionSuffix() = toFilePath(currentPeriodsTimestamp)

    override fun getCurrentTime() = artificialCurrentTime ?: currentTimeProvider().toEpochMilli()

    override fun setCurrentTime(timeInMillis: Long) {
        artificialCurrentTime = timeInMillis
    }

    /**
     * This returns the path of the period just ended and stamps the new period with the current
     * time, so the next getCurrentPeriodsFileNameWithoutCompressionSuffix names a fresh file.
     */
    override fun getElapsedPeriodsFileName(): String {
        elapsedPeriodsTimestamp = currentPeriodsTimestamp
        currentPeriodsTimestamp = currentTimeProvider()
        return toFilePath(elapsedPeriodsTimestamp)
    }

    override fun isStarted() = started

    override fun setTimeBasedRollingPolicy(policy: TimeBasedRollingPolicy<ILoggingEvent>?) =
        addInfo(
            "setTimeBasedRollingPolicy() ignored as this class doesn't rely on " +
                "its TimeBasedRollingPolicy for any logic",
        )

    /**
     * The lateinit fields throw if they are read before this runs.
     */
    override fun start() {
        archiveRemover =
            MaxHistoryArchiveRemover().apply {
                this.context = this@SizeAndIntervalBasedFileNamingAndTriggeringPolicy.context
            }
        // After a restart, a file that hasn't rolled yet is reused. Otherwise a new period starts
        // now.
        currentPeriodsTimestamp = getCurrentLogFile()?.let { instantFromName(it) } ?: currentTimeProvider()
        started = true
    }

    override fun stop() {
        started = false
    }

    override fun toString() = "com.tellevel.mobile.logging.SizeAndIntervalBasedFileNamingAndTriggeringPolicy"

    // Keeps only the newest maxHistory log files, deleting the oldest ones
    inner class MaxHistoryArchiveRemover : ContextAwareBase(), ArchiveRemover {
        /**
         * While this is null, clean() does nothing.
         */
        private var maxHistory: Int? = null

        override fun clean(date: Date?) {
            val maxHistory = maxHistory ?: return
            val logFiles = getLogFiles()
            // Example: with maxHistory 5 and 8 matching files, the 3 oldest are deleted. The
            // active file counts toward the 5.
            val numToDelete = logFiles.size.minus(maxHistory)
            if (numToDelete <= 0) return
            addInfo("Deleting $numToDelete archived files")
            logFiles.subList(0, numToDelete).forEach { file ->
                val deleted =
                    try {
                        file.delete()
                    } catch (e: Exception) {
                        false
                    }
                if (!deleted) {
                    addWarn("Couldn't delete file ${file.name}")
                }
            }
        }

        override fun cleanAsynchronously(date: Date?) = context.scheduledExecutorService.submit { clean(date) }

        override fun setMaxHistory(maxHistory: Int) {
            this.maxHistory = maxHistory
        }

        override fun setTotalSizeCap(totalSizeCap: Long) =
            addWarn(
                "setTotalSizeCap() ignored as MaxHistoryArchiveRemover only supports max-history-based archive removal",
            )

        override fun toString() = "com.tellevel.mobile.logging.MaxHistoryArchiveRemover"
    }
}
