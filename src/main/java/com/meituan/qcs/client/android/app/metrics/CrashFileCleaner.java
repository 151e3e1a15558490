/*
 * Deletes files from the app's data directory once the Java exception count reaches two, keeping
 * only files whose names contain the channel hash, and then applies the inherited hourly report
 * limit. MetricsConfig creates it as the crash report strategy, and shouldReport runs
 * deleteFilesNotMatching on dataDir before handing the decision to CrashReportStrategy.
 */
package com.meituan.qcs.client.android.app.metrics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.snare.ExceptionHandlerManager;
import com.meituan.snare.DefaultCrashHandling;

import java.io.File;

public class CrashFileCleaner extends MetricsInit.CrashReportStrategy {
    private final MetricsConfig metricsConfig;

    public CrashFileCleaner(@NonNull MetricsConfig metricsConfig) {
        this.metricsConfig = metricsConfig;
    }

    @Override
    public synchronized boolean shouldReport(int exceptionType, Thread thread, Throwable error,
        @NonNull DefaultCrashHandling defaultRunnable) {
        int exceptionCount = ExceptionHandlerManager
            .getJavaExceptionCount(metricsConfig.application.getApplicationContext());
        // java 异常达到阈值时，删除数据目录下文件名不含 mthash 的文件
        if (exceptionCount >= 2) {
            String mthash = defaultRunnable.getChannelHash();
            File cacheFile = new File(metricsConfig.application.getApplicationInfo().dataDir);
            // Cleanup runs before the rate limit is checked, so files are removed even when the
            // report itself is then refused.
            deleteFilesNotMatching(cacheFile, mthash);
        }
        return super.shouldReport(exceptionType, thread, error, defaultRunnable);
    }

    /**
     * Recurses through directories and deletes only regular files, so directories stay. With a
     * null or empty hash every file is deleted; with hash "x9", "log_x9.txt" survives and
     * "log.txt" is removed. Paths that are neither file nor directory, and directories whose
     * listing returns null, are skipped, and delete results are ignored.
     */
    public final void deleteFilesNotMatching(@NonNull File file, @Nullable String mthash) {
        if (file.isFile()) {
            if (TextUtils.isEmpty(mthash)) {
                file.delete();
            } else {
                if (!file.getName().contains(mthash)) {
                    file.delete();
                }
            }
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteFilesNotMatching(f, mthash);
                }
            }
        }
    }
}
