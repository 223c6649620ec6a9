/*
 * Static file helpers: one concatenates several files into a single gzip file, one splits a name
 * into base and extension, one reads a file as text, and two write bytes or strings atomically
 * through AtomicFile. A null-skipping close helper is used by the gzip routine on both its success
 * and failure paths. The logger is created on first use.
 */
package com.ixlevik.sdk.util;

import androidx.core.util.AtomicFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileUtils {
    /**
     * Set on first call to getLogger, not at class load.
     */
    private static Logger logger;
    private static final SimpleDateFormat EXIF_FORMAT = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);

    private static Logger getLogger() {
        if (logger == null) {
            logger = LoggerFactory.getLogger("FileUtils");
        }
        return logger;
    }

    /**
     * Uses decimal kilobytes: 1536 bytes becomes 1.536 and prints as "1.5KB".
     */
    private static String bytesToKbString(long bytes) {
        double k = bytes / 1000.0d;
        return String.format(Locale.US, "%.1fKB", k);
    }

    /**
     * Writes the bytes of each file, in array order, into one gzip stream as a plain concatenation
     * with no per-file entries, replacing any existing output file.
     */
    public static File combineAndCompressFilesWithGzip(File[] files, String outputPath) throws IOException {
        FileOutputStream fos = null;
        GZIPOutputStream gzipOutputStream = null;
        FileInputStream fileInputStream = null;
        BufferedInputStream bis = null;
        File outputFile;
        try {
            outputFile = new File(outputPath);
            fos = new FileOutputStream(outputFile);
            gzipOutputStream = new GZIPOutputStream(new BufferedOutputStream(fos));
            byte[] buffer = new byte[4096];
            getLogger().debug("adding log files to {}", outputPath);
            long originalFileLength = 0;
            for (File file : files) {
                getLogger().debug("Adding: {} to output", file.getName());
                fileInputStream = new FileInputStream(file);
                bis = new BufferedInputStream(fileInputStream, 4096);
                while (true) {
                    int nread = bis.read(buffer, 0, 4096);
                    if (nread == -1) {
                        break;
                    }
                    // Counts uncompressed bytes only for the size log message.
                    originalFileLength += nread;
                    gzipOutputStream.write(buffer, 0, nread);
                }
                // Each input is closed as soon as it is copied and its variables are nulled, so
                // the catch block cannot close it twice.
                closeIfNonNull(bis, fileInputStream);
                bis = null;
                fileInputStream = null;
            }
            // finish() writes the gzip trailer and flush() pushes buffered bytes to the file, so
            // the length read below covers the whole archive. Example: 10000 bytes in and 2500 out
            // gives (10000-2500)/10000*100 = 75.00; with no input bytes the ratio is 0/0 and logs
            // as NaN.
            gzipOutputStream.finish();
            gzipOutputStream.flush();
            double compressionPct = (double) (originalFileLength - outputFile.length()) / originalFileLength * 100.0d;
            Object[] logArgs = new Object[4];
            logArgs[0] = files.length;
            logArgs[1] = bytesToKbString(originalFileLength);
            logArgs[2] = bytesToKbString(outputFile.length());
            logArgs[3] = String.format(Locale.US, "%.2f", compressionPct);
            getLogger().debug("{} log files compressed from {} to {} {}% reduction", logArgs);
        } catch (Throwable th) {
            closeIfNonNull(bis, fileInputStream, gzipOutputStream, fos);
            throw th;
        }
        closeIfNonNull(null, null, gzipOutputStream, fos);
        return outputFile;
    }

    /**
     * The extension keeps its dot and only the last dot splits: "a.tar.gz" gives ["a.tar", ".gz"],
     * "README" gives ["README", ""], and ".profile" gives ["", ".profile"].
     */
    public static String[] getFileNameAndExtension(File srcFile) {
        String filename = srcFile.getName();
        int idx = filename.lastIndexOf(".");
        return idx < 0 ? new String[]{filename, ""} : new String[]{filename.substring(0, idx), filename.substring(idx)};
    }

    /**
     * FileReader decodes with the platform default charset, reading 1024 chars at a time.
     */
    public static String readFileAsString(File file) throws IOException {
        StringBuilder builder = new StringBuilder();
        BufferedReader rdr = new BufferedReader(new FileReader(file));
        char[] buffer = new char[1024];
        while (true) {
            int nread = rdr.read(buffer);
            if (nread == -1) {
                break;
            }
            builder.append(buffer, 0, nread);
        }
        rdr.close();
        return builder.toString();
    }

    /**
     * AtomicFile writes to a separate file and swaps it in on finishWrite, so readers see either
     * the old or the complete new contents; failWrite discards the partial write.
     */
    public static void writeDataToFile(File file, byte[] data) throws IOException {
        AtomicFile atomicFile = new AtomicFile(file);
        FileOutputStream fos = null;
        try {
            try {
                fos = atomicFile.startWrite();
                fos.write(data);
                atomicFile.finishWrite(fos);
            } catch (IOException ex) {
                if (fos != null) {
                    atomicFile.failWrite(fos);
                }
                throw ex;
            }
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
    }

    /**
     * Encodes the string as UTF-8 before the atomic write.
     */
    public static void writeStringToFile(File file, String data) throws IOException {
        writeDataToFile(file, data.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Closes in argument order and skips nulls; an exception from one close stops the remaining
     * closes.
     */
    public static void closeIfNonNull(Closeable... streamablesToClose) throws IOException {
        for (Closeable closeable : streamablesToClose) {
            if (closeable != null) {
                closeable.close();
            }
        }
    }
}
