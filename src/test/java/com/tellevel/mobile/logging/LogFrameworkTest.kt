/*
 * Tests DefaultLogFrameworkV2 with its log directory in a temporary folder and its clock read from
 * the mutable now field, so a test moves time by reassigning that field. framework() builds it
 * with upload-cache logging at INFO and local logging off. The tests log through slf4j and read
 * the .txt files in upload_cache back as one JSON object per line. FakeUploader records every
 * batch it is handed and decides, from each file's content, whether that file failed.
 */
package com.tellevel.mobile.logging

import android.app.Application
import com.google.firebase.FirebaseApp
import io.github.oshai.kotlinlogging.slf4j.toKLogger
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.slf4j.LoggerFactory
import java.io.File
import java.time.Instant
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.seconds

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LogFrameworkTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Start instant handed to the framework as its clock; tests advance it to force rollovers by
     * interval.
     */
    private var now = Instant.parse("2026-01-01T00:00:00Z")

    /** Fails the files that hold the word "one", uploads the others. */
    private class FakeUploader(var ready: Boolean = true) : LogFrameworkV2.LogUploader {
        // One entry per upload call, holding the files handed over in that call.
        val received = mutableListOf<List<File>>()
        override suspend fun upload(files: List<File>): LogUploadReport {
            received += files
            // Matching "one" with its quotes finds a message that is exactly one as a JSON string,
            // not text that merely contains those letters.
            val (failed, uploaded) = files.partition { it.readText().contains("\"one\"") }
            return LogUploadReport(filesUploaded = uploaded, filesFailed = failed)
        }
        // While this is false, triggerImmediateUpload hands nothing over.
        override suspend fun isReadyForUpload() = ready
    }

    /**
     * The configuration of RalleNorApplication.initializeLogFramework, with the given file size and history;
     * Firebase started first, as FirebaseInitProvider starts it in the app's process.
     */
    private fun framework(
        uploader: LogFrameworkV2.LogUploader? = null,
        maxFileSizeInBytes: Long = 15 * 1024 * 1024,
        maxFileHistory: Int = 30,
    ) = FirebaseApp.initializeApp(RuntimeEnvironment.getApplication()).let { DefaultLogFrameworkV2(
        config = LogFrameworkV2.Config(
            logDirPath = folder.root.absolutePath,
            versionCode = 7,
            logcatLevel = LogLevel.INFO,
            crashlyticsLevel = LogLevel.WARN,
            uploadCacheConfig = LogFrameworkV2.UploadCacheConfig(
                uploadInterval = 0.seconds,
                rolloverInterval = 1.days,
                maxFileHistory = maxFileHistory,
                maxFileSizeInBytes = maxFileSizeInBytes,
                logLevel = LogLevel.INFO,
                deleteAfterUpload = true,
            ),
            localLogConfig = LogFrameworkV2.LocalLogConfig(
                rolloverInterval = 1.days,
                maxFileHistory = 30,
                logLevel = LogLevel.OFF,
            ),
        ),
        logUploader = uploader,
        currentTimeProvider = { now },
    ) }

    private val cacheDir get() = File(folder.root, "upload_cache")
    /**
     * Only the .txt log files, sorted by name so their order is stable between calls.
     */
    private fun logFiles() = cacheDir.listFiles()!!.filter { it.name.endsWith(".txt") }.sortedBy { it.name }
    /**
     * Each non-blank line is parsed as one JSON object, and blank lines are skipped first.
     */
    private fun lines() = logFiles().flatMap { it.readLines() }.filter { it.isNotBlank() }.map { JSONObject(it) }

    @Test
    fun logCallLandsAsOneSanitizedJsonLine() {
        framework()
        SuperProperties.edit { put("appName", "dc") }
        val logger = LoggerFactory.getLogger("Kiosk").toKLogger()

        // DEBUG is below the INFO upload level, so only the next call writes a line.
        logger.debug { "below the minimum level" }
        logger.atInfo {
            message = "signed in with password=hunter2"
            payload = mapOf("email" to "ann@example.com", "dock" to "D1")
        }

        val line = lines().single()
        assertEquals("INFO", line.getString("level"))
        assertEquals("Kiosk", line.getString("tag"))
        assertEquals(7, line.getInt("version"))
        assertEquals("dc", line.getString("appName"))
        // slf4j merges the payload into the message ahead of the text: "email=*** dock=D1 signed in ..."
        assertEquals("email=*** dock=D1 signed in with password=***", line.getString("msg"))
        // Local logging is OFF, so its folder is never created.
        assertFalse(File(folder.root, "local_logs").exists())
    }

    @Test
    fun filesRollBySizeAndIntervalAndOldestBeyondHistoryAreRemoved() {
        // At most 400 bytes per file and three files of history.
        framework(maxFileSizeInBytes = 400, maxFileHistory = 3)
        val logger = LoggerFactory.getLogger("Kiosk")

        logger.info("first")
        logger.info("second")
        // Two short lines stay under 400 bytes and share one file.
        assertEquals(1, logFiles().size)

        // Two days on is past the one-day rollover interval, so the next line opens a second file.
        now = now.plusSeconds(2 * 86_400)
        logger.info("a day later")
        assertEquals(2, logFiles().size)

        // Each 500-character line alone exceeds the 400-byte limit, so the writes keep rolling
        // files until the one holding first falls outside the history.
        repeat(6) {
            now = now.plusMillis(10)
            logger.info("x".repeat(500))
        }
        // old files are removed in the background after each rollover; the new active file may
        // appear after the last clean-up has counted the files, so the limit is 3 or 4
        fun settled() = logFiles().let { files ->
            files.size <= 4 && files.none { runCatching { it.readText() }.getOrDefault("").contains("\"first\"") }
        }
        // Polls every 20 ms for up to ten seconds. A file can be deleted between listing and
        // reading, which is why settled reads each file under runCatching.
        val deadline = System.currentTimeMillis() + 10_000
        while (!settled() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue(settled())
    }

    @Test
    fun immediateUploadHandsFinishedFilesOverAndDeletesTheUploadedOnes() = runBlocking {
        val uploader = FakeUploader(ready = false)
        val framework = framework(uploader)
        val logger = LoggerFactory.getLogger("Kiosk")
        logger.info("one")

        // While the uploader is not ready, nothing is handed over and the call returns null
        // instead of a report.
        assertNull(framework.triggerImmediateUpload())
        assertTrue(uploader.received.isEmpty())

        uploader.ready = true
        // Passing the rollover interval before logging two puts it in a new file, so one and two
        // sit in separate files.
        now = now.plusSeconds(2 * 86_400)
        logger.info("two")
        now = now.plusSeconds(1)
        // The upload interval is zero and the uploader is ready now, so this call yields a report.
        val report = framework.triggerImmediateUpload()!!

        val handed = uploader.received.single()
        // Both files go out in a single batch: the one holding one fails and the other is
        // uploaded.
        assertEquals(2, handed.size)
        val failed = report.filesFailed.single()
        val uploaded = report.filesUploaded.single()
        assertTrue(failed.exists())
        // deleteAfterUpload removes the uploaded file from disk, while the failed one stays.
        assertFalse(uploaded.exists())
        // No file is left behind under an .uploaded.txt name.
        assertFalse(logFiles().any { it.name.endsWith(".uploaded.txt") })

        // a failed file keeps its name and is offered again with the next upload
        now = now.plusSeconds(1)
        framework.triggerImmediateUpload()
        // The failed file must be part of the most recent batch handed to the uploader.
        assertTrue(failed in uploader.received.last())
    }
}
