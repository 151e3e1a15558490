/*
 * Concatenates text files into one target file, writing a header with the path and a timestamp
 * before each source. appendFilePaths turns path strings into Files and delegates to appendFiles.
 * closeQuietly closes any number of streams and logs errors.
 */
package com.meituan.metrics.exitinfo;

import com.meituan.android.common.metricx.utils.XLogger;
import com.meituan.metrics.util.TimeUtil;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {
    public static final String TAG = "b";

    /**
     * @dests 要追加内容的源文件
     * @tarPath 写入到哪个文件
     */
    public static boolean appendFiles(File[] dests, File tarPath, boolean isAppend) {
        // Returns false for a null or empty source array, when the writer cannot be created, or
        // when the flush fails. A failed copy of one source is logged and does not change the
        // result.
        if (null == dests || dests.length == 0) return false;
        FileWriter writer = null;

        try {
            if (!tarPath.getParentFile().exists()) {
                tarPath.getParentFile().mkdirs();
            }
            if (!tarPath.exists()) {
                tarPath.createNewFile();
            }
            writer = new FileWriter(tarPath, isAppend);
        } catch (IOException err) {
            XLogger.debugCause(TAG, "create writer err", err);
        }
        if (null == writer) return false;

        for (File dest : dests) {
            if (!dest.exists()) continue;

            BufferedReader reader = null;
            try {
                // Each source is preceded by a line holding its absolute path, a space and the
                // current formatted time.
                writer.write("\n" + dest.getAbsolutePath() + " " + TimeUtil.formatTimeStamp(System.currentTimeMillis()) + "\n");
                reader = new BufferedReader(new FileReader(dest));
                String line;

                // Lines are re-terminated with "\n", so the original line endings of each source
                // are not kept.
                while ((line = reader.readLine()) != null) {
                    writer.write(line + "\n");
                }
            } catch (IOException err) {
                XLogger.debugCause(TAG, "copy err", err);
            } finally {
                closeQuietly(reader);
            }
        }
        // The writer is closed in finally whether or not the flush succeeds.
        try {
            writer.flush();
        } catch (IOException err) {
            XLogger.debugCause(TAG, "writer.flush err", err);
            return false;
        } finally {
            closeQuietly(writer);
        }
        return true;
    }

    /**
     * Null entries are skipped, and a failing close is logged so the remaining closeables still
     * get closed.
     */
    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null || closeables.length == 0) return;
        for (Closeable closeable : closeables) {
            if (null != closeable) {
                try {
                    closeable.close();
                } catch (Exception err) {
                    XLogger.debugCause(TAG, "close err", err);
                }
            }
        }
    }

    /**
     * Wraps each path in a File without checking that it exists; appendFiles skips the missing
     * ones.
     */
    public static boolean appendFilePaths(String[] dests, File tarPath, boolean isAppend) {
        File[] tmp = new File[dests.length];
        for (int i = 0; i < dests.length; i++) {
            tmp[i] = new File(dests[i]);
        }
        return appendFiles(tmp, tarPath, isAppend);
    }
}
