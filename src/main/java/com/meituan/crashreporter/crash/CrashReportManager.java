/*
 * Gates crash reports and named logs behind an enabled flag and a CrashReportWriter that init
 * creates and starts. Before init runs, or after destroy, every report and log call does nothing.
 * One shared instance is created lazily with double-checked locking. destroy calls destroy on the
 * writer, clears the flag and drops the shared instance. Throwables are turned into their printed
 * stack trace text before being passed to the writer.
 */
package com.meituan.crashreporter.crash;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.crashreporter.CrashReporter;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Singleton that forwards crash reports and logs to a {@link CrashReportWriter} once initialized.
 */
public class CrashReportManager {

    /**
     * Being volatile lets the unsynchronized first null check in getInstance see a fully
     * constructed instance published by another thread.
     */
    public volatile static CrashReportManager instance = null;

    public static CrashReportManager getInstance() {
        if (instance == null) {
            synchronized (CrashReportManager.class) {
                if (instance == null) {
                    instance = new CrashReportManager();
                }
            }
        }
        return instance;
    }

    public boolean enabled;

    public CrashReportWriter reporter;

    public void init(Context context) {
        enabled = true;
        reporter = new CrashReportWriter(context);
        reporter.start();
    }

    /**
     * Adds the current crash option from CrashReporter to the caller's arguments. The call is
     * dropped silently when the manager is not enabled or has no writer.
     */
    public void report(String encodedData, String prefix, boolean immediately, boolean uploadImmediately,
            String extra) {
        if (enabled && reporter != null) {
            reporter.report(encodedData, CrashReporter.getCrashOption(), prefix, immediately, uploadImmediately, extra);
        }
    }

    public void reportSimple(String encodedData, String prefix, boolean immediately, boolean uploadImmediately) {
        report(encodedData, prefix, immediately, uploadImmediately, null);
    }

    public void reportThrowable(Throwable throwable, String prefix, boolean immediately) {
        // A null throwable is ignored, as is any call made before init.
        if (enabled && reporter != null && throwable != null) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            // Upload is always requested immediately here; only the immediately flag comes from
            // the caller, and no extra is sent.
            reporter.report(stringWriter.toString(), CrashReporter.getCrashOption(), prefix, immediately, true, null);
        }
    }

    public void log(String logName, String msg) {
        // Both the log name and the message must be non-empty, otherwise nothing is logged.
        if (enabled && reporter != null && !TextUtils.isEmpty(msg) && !TextUtils.isEmpty(logName)) {
            reporter.log(logName, msg);
        }
    }

    public void logDetailed(String logName, String typeName, String msg, String detail) {
        // Only msg, typeName and detail are checked for emptiness here; logName is passed on as
        // given.
        if (enabled && reporter != null && !TextUtils.isEmpty(msg) && !TextUtils.isEmpty(typeName) && !TextUtils.isEmpty(detail)) {
            reporter.logDetailed(logName, typeName, msg, detail);
        }
    }

    public void destroy() {
        if (reporter != null) {
            reporter.destroy();
        }
        enabled = false;
        // Clearing the shared instance makes a later getInstance return a new object that needs
        // init again. Callers still holding the old reference see enabled as false.
        instance = null;
    }
}
