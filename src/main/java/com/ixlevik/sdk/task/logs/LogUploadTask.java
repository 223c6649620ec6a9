/*
 * Uploads a list of log files through LogUploadApi and reports which uploads succeeded. call()
 * runs every file through a preprocessor hook first. When compression is on, it deletes earlier
 * log archives from the cache directory and concatenates all files into one gzip archive that is
 * uploaded instead. The thread's interrupt flag is checked before preprocessing and before each
 * upload, so a cancelled task stops between files. The archive is deleted after its upload
 * attempt, and the original log files are left in place.
 */
package com.ixlevik.sdk.task.logs;

import com.ixlevik.sdk.api.error.ResponseError;
import com.ixlevik.sdk.network.model.LogUploadRequestParams;
import com.ixlevik.sdk.network.services.LogUploadApi;
import com.ixlevik.sdk.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogUploadTask implements Callable<LogUploadTask.CompletionReport> {
    /**
     * SimpleDateFormat is not thread-safe, so call() formats with a clone instead of sharing this
     * instance.
     */
    private static final SimpleDateFormat LOG_NAME_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
    private final Logger logger = LoggerFactory.getLogger("LogUploadTask");
    private final boolean mCompressLogs;
    private final LogUploadRequestParams mLogParams;
    private final LogUploadApi mLogUploadApi;
    private final File mCacheDir;
    private final List<File> mLogFiles;
    private final LogFilePreprocessor mLogFilePreprocessor;

    /**
     * Runs on every log file before any compression or upload, so changes it makes end up in what
     * is sent.
     */
    public interface LogFilePreprocessor {
        void processLogFile(File file);
    }

    /**
     * filesUploaded holds only the files for which uploadLog returned true, which is the single
     * archive when compressing; filesIncludedInUpload is always the full input list, even if
     * uploads failed.
     */
    public static class CompletionReport {
        public final File[] filesIncludedInUpload;
        public final File[] filesUploaded;

        /**
         * Takes uploaded before included, the reverse of the field declaration order.
         */
        public CompletionReport(File[] uploaded, File[] included) {
            this.filesUploaded = uploaded;
            this.filesIncludedInUpload = included;
        }
    }

    public LogUploadTask(LogUploadApi api, LogUploadRequestParams logParams, List<File> logFiles, boolean compressLogs, File cacheDir) {
        this(api, logParams, logFiles, compressLogs, cacheDir, LogUploadTask::ignoreFile);
    }

    public LogUploadTask(LogUploadApi mLogUploadApi, LogUploadRequestParams mLogParams, List<File> mLogFiles, boolean mCompressLogs, File mCacheDir, LogFilePreprocessor mLogFilePreprocessor) {
        this.mLogUploadApi = mLogUploadApi;
        this.mCompressLogs = mCompressLogs;
        this.mCacheDir = mCacheDir;
        this.mLogParams = mLogParams;
        this.mLogFiles = mLogFiles;
        this.mLogFilePreprocessor = mLogFilePreprocessor;
    }

    // Default preprocessor: leaves log files untouched.
    private static void ignoreFile(File file) {
    }

    /**
     * Returns normally even when some uploads report failure; an interrupt throws and skips the
     * remaining files, but uploads already made stand.
     */
    @Override
    public CompletionReport call() throws ResponseError, IOException, InterruptedException {
        List<File> filesToUpload;
        // Old archives are removed before the new one is created, so this run's archive is not
        // caught by the cleanup.
        if (mCompressLogs) {
            cleanOldCompressedLogs();
        }
        throwIfInterrupted();
        for (File file : this.mLogFiles) {
            mLogFilePreprocessor.processLogFile(file);
        }
        // With compression on and an empty list, nothing is built or uploaded, and the report
        // holds two empty arrays.
        if (mCompressLogs && (!this.mLogFiles.isEmpty())) {
            // Name the archive after the modification time range of the included logs.
            Date oldestModified = new Date(this.mLogFiles.get(0).lastModified());
            // Index 0 is treated as oldest and the last entry as newest without sorting, so the
            // list is expected to be in time order. With three files, only files 0 and 2 supply
            // timestamps.
            String filename;
            DateFormat fmt = (DateFormat) LOG_NAME_DATE_FORMAT.clone();
            if (this.mLogFiles.size() == 1) {
                filename = "log." + fmt.format(oldestModified) + ".gz";
            } else {
                File newest = this.mLogFiles.get(this.mLogFiles.size() - 1);
                Date newestModified = new Date(newest.lastModified());
                filename = "log." + fmt.format(oldestModified) + "-" + fmt.format(newestModified) + ".gz";
            }
            // The archive is written to the cache directory, and its name starts with "log." and
            // ends with ".gz", so a later run's cleanup matches it.
            filesToUpload = Collections.singletonList(FileUtils.combineAndCompressFilesWithGzip(this.mLogFiles.toArray(new File[0]), this.mCacheDir.getAbsolutePath() + "/" + filename));
        } else {
            filesToUpload = this.mLogFiles;
        }
        List<File> filesUploaded = new ArrayList<>();
        for (File logFile : filesToUpload) {
            throwIfInterrupted();
            logger.info("Uploading log: {} of size {}", logFile.getAbsolutePath(), logFile.length());
            // Each request is built from the shared base params with only the log file changed.
            LogUploadRequestParams params = new LogUploadRequestParams.Builder(this.mLogParams).log(logFile).build();
            if (this.mLogUploadApi.uploadLog(params)) {
                filesUploaded.add(logFile);
            }
            // The archive is deleted whether or not uploadLog succeeded; uncompressed logs are
            // never deleted here.
            if (this.mCompressLogs) {
                logFile.delete();
            }
        }
        return new CompletionReport(filesUploaded.toArray(new File[0]), this.mLogFiles.toArray(new File[0]));
    }

    private void cleanOldCompressedLogs() {
        File[] oldFiles = this.mCacheDir.listFiles(LogUploadTask::isGzOrZipLogFile);
        for (File file : oldFiles) {
            logger.debug("deleting old gz file {}", file.getAbsolutePath());
            file.delete();
        }
    }

    /**
     * Example: "log.x.gz" and "log.x.zip" match, while "app.log.gz" and "log.txt" do not.
     */
    private static boolean isGzOrZipLogFile(File file) {
        String filename = file.getName();
        return filename.startsWith("log.") && (filename.endsWith(".gz") || filename.endsWith(".zip"));
    }

    /**
     * Only reads the interrupt flag and does not clear it, so callers higher up still see it set.
     */
    private void throwIfInterrupted() throws InterruptedException {
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedException();
        }
    }
}
