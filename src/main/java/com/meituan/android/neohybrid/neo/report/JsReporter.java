/*
 * Turns each kind of report (log, status, detail, action, exception) into a single line of
 * space-joined text and hands it to write, which logs it to Logan as type 3 under the TAG.
 */
package com.meituan.android.neohybrid.neo.report;

import android.util.Log;

import com.dianping.networklog.Logan;

import java.util.Map;

/**
 * Reports of the container that have no container to go through: written to the Logan log
 * under the "NEO" tag.
 */
public final class JsReporter {
    public static final String TAG = "NEO";
    public static final int LOG_TYPE = 3;

    private JsReporter() {
    }

    public static void log(String tag, String msg) {
        write(tag + " " + msg);
    }

    public static void logWithExtra(String tag, String msg, Map<String, Object> extra) {
        write(tag + " " + msg + " " + extra);
    }

    /**
     * Maps are appended through their toString, so a null values map shows up as the text null,
     * here and in the other report methods.
     */
    public static void reportStatus(String type, String name, String status, Map<String, Object> values) {
        write("status " + type + " " + name + " " + status + " " + values);
    }

    public static void reportDetail(String type, String name, String detail, Map<String, Object> values) {
        write("detail " + type + " " + name + " " + detail + " " + values);
    }

    public static void reportAction(String type, String action, Map<String, Object> values) {
        write("action " + type + " " + action + " " + values);
    }

    public static void reportException(Throwable throwable, String scene) {
        reportException(throwable, scene, null);
    }

    public static void reportException(Throwable throwable, String scene, Map<String, Object> extra) {
        // Unlike the other methods, a null extra adds nothing instead of the text null;
        // Log.getStackTraceString supplies the whole stack trace.
        write("exception " + scene + " " + Log.getStackTraceString(throwable) + (extra == null ? "" : " " + extra));
    }

    /**
     * MetricsReporter writes through this method as well.
     */
    public static void write(String msg) {
        Logan.w(msg, LOG_TYPE, new String[]{TAG});
    }
}
