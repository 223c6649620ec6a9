package app.logs;

import com.ixlevik.sdk.task.logs.LogUploadTask;

import java.io.File;
import java.io.FileFilter;

/**
 * {@link FileFilter} that delegates to {@link LogUploadTask#isCompressedLogFile(File)}.
 */
public final class LogFileFilter implements FileFilter {

    /**
     * Returns whatever {@link LogUploadTask#isCompressedLogFile(File)} returns for the file.
     *
     * @param pathname the file to test
     * @return {@code true} if the file should be accepted
     */
    @Override
    public final boolean accept(File pathname) {
        // Holds no state, so one instance can be shared. File.listFiles keeps exactly the files
        // for which this returns true.
        return LogUploadTask.isCompressedLogFile(pathname);
    }
}
