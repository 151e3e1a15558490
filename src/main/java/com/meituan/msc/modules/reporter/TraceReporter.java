package com.meituan.msc.modules.reporter;

/**
 * The trace machinery's own log: its notes and the begin and end of its steps, to the container's
 * log under the tag "TraceReporter".
 */
public class TraceReporter {
    public static final String TAG = "TraceReporter";

    public static void log(Object... args) {
        ReporterLogger.log(TAG, args);
    }

    public static void begin(String step, Object... args) {
        ReporterLogger.log(TAG, "begin", step, args);
    }

    public static void end(String step, Object... args) {
        ReporterLogger.log(TAG, "end", step, args);
    }
}
