/*
 * Helpers shared by the downloader: a lazily created shared thread pool, moving a finished file to
 * its destination, building new download tasks, and flattening a task into a key/value map for
 * logging. renameOrCopy calls ensureParentDir and closeQuietly. buildLogMap reads the fields that
 * createTask initialises, plus the task's error, which it unwraps when it is a DownloadException2.
 */
package com.sankuai.meituan.retrofit2.downloader;

import android.text.TextUtils;
import android.util.Log;

import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Logging;
import com.sankuai.meituan.retrofit2.downloader.exception.DownloadException2;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

public class DownloadUtils {
    public static final String TAG = "RetrofitDownloader";
    /**
     * Volatile so that a pool published by one thread inside getExecutor is seen fully built by
     * threads that skip the lock.
     */
    public static volatile ExecutorService executor;

    /**
     * Double-checked locking: the second null check inside the lock stops two racing threads from
     * each creating a pool, so at most one is created through this method.
     */
    public static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (DownloadUtils.class) {
                if (executor == null) {
                    executor = Jarvis.newCachedThreadPool("retrofit-downloader");
                }
            }
        }
        return executor;
    }


    /**
     * Tries a cheap rename first and returns at once if it succeeds; only on failure does it copy
     * the bytes and then delete the source.
     */
    public static void renameOrCopy(File from, File to, Logging.LogListener logListener) throws Exception {
        Objects.requireNonNull(from, "from==null");
        Objects.requireNonNull(to, "to==null");
        if (!from.renameTo(to)) { //move failed
            // The parent directory is created before opening the output stream, because opening it
            // fails when the parent is missing.
            ensureParentDir(to);
            if (logListener != null) {
                logListener.log("File.renameTo() false, start copy to:" + to.getPath());
            }
            FileInputStream inputStream = null;
            FileChannel src = null;
            FileChannel dest = null;
            FileOutputStream outputStream = null;
            try {
                inputStream = new FileInputStream(from);
                outputStream = new FileOutputStream(to);
                src = inputStream.getChannel();
                dest = outputStream.getChannel();
                if (logListener != null) {
                    logListener.log("copy file, size=" + src.size());
                }
                // 1024-byte buffer: after each read, flip switches it from filling to draining for
                // the write, and clear resets it for the next read.
                ByteBuffer buffer = ByteBuffer.allocate(1024);
                while (src.read(buffer) != -1) {
                    buffer.flip();
                    dest.write(buffer);
                    buffer.clear();
                }
                outputStream.flush();
                if (logListener != null) {
                    logListener.log("copy file complete, from.length=" + from.length() + ", to.length=" + to.length());
                }
                try {
                    // Reached only after the copy loop and flush finish without throwing, so a
                    // failed copy leaves the source in place and the exception reaches the caller.
                    from.delete(); //delete old file
                } catch (Throwable e) {
                    //ignored
                }
            } finally {
                // The finally block closes the channels and both streams whether or not the copy
                // threw; closeQuietly skips nulls, so a failure partway through opening is handled
                // too.
                closeQuietly(src);
                closeQuietly(dest);
                closeQuietly(inputStream);
                closeQuietly(outputStream);
            }
        }
    }

    /**
     * Closes the stream and swallows any exception from close; a null argument does nothing.
     */
    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
                //ignored
            }
        }
    }

    /**
     * Returns true when the parent already exists; otherwise returns the result of mkdirs.
     */
    public static boolean ensureParentDir(File file) {
        if (!file.getParentFile().exists()) {
            return file.getParentFile().mkdirs();
        }
        return true;
    }


    /**
     * Builds a fresh task with zero downloaded length, status 0 and an empty DownloadRecord.
     */
    public static DownloadInfo2 createTask(DownloadRequest request) {
        DownloadInfo2 task = new DownloadInfo2(request);
        task.downloadedLength = 0;
        task.status = 0;
        task.downloadRecord = new DownloadInfo2.DownloadRecord();
        return task;
    }


    /**
     * A null task yields an empty map; otherwise error_code is always set, 0 when there is no
     * error.
     */
    public static Map<String, Object> buildLogMap(DownloadInfo2 task) {
        Map<String, Object> logMap = new HashMap<>();
        if (task != null) {
            // The host and path keys are added only when the URL parses.
            HttpUrl urlObj = HttpUrl.parse(task.url);
            if (urlObj != null) {
                logMap.put("url_host", urlObj.host());
                logMap.put("url_path", urlObj.encodedPath());
            }

            if (task.downloadRecord != null) {
                logMap.put("download_time", task.downloadRecord.downloadTime);
                logMap.put("elapsed_time", task.downloadRecord.elapsedTime);
            }
            logMap.put("status", task.status);
            DownloadRequest request = task.request;
            if (!TextUtils.isEmpty(request.business)) {
                logMap.put("business", request.business);

            }
            if (task.error != null) {
                int errCode = -1;
                String errMsg = task.error.toString();
                Throwable error = task.error;
                // For a DownloadException2, its own code is logged and its cause becomes the error
                // examined below; with no cause, the message stays the wrapper's toString.
                if (task.error instanceof DownloadException2) {
                    errCode = ((DownloadException2) task.error).getErrCode();
                    error = error.getCause();
                }
                if (error != null) {
                    // An IOException keeps its short toString. For example, a -103 wrapper around
                    // a socket timeout logs "DownloadException{errCode=-103, message=...}". Any
                    // other error logs its full stack trace.
                    if (!(error instanceof IOException)) {
                        errMsg = Log.getStackTraceString(error);
                    }
                    // Caps the message at 500 characters.
                    if (errMsg.length() > 500) {
                        errMsg = errMsg.substring(0, 500);
                    }
                }
                logMap.put("error_code", errCode);
                logMap.put("error_msg", errMsg);
            } else {
                logMap.put("error_code", 0);
            }
        }
        return logMap;
    }
}
