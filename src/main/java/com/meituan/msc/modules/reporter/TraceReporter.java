package com.meituan.msc.modules.reporter;

/**
 * The trace machinery's own log: its notes and the begin and end of its steps, to the container's
 * log under the tag "TraceReporter".
 */
public class TraceReporter {
    public static final String TAG = "TraceReporter";

    public static void log(Object... args) {
        ReporterLogger.log(prepend(new Object[]{TAG}, args));
    }

    public static void begin(String step, Object... args) {
        ReporterLogger.log(prepend(new Object[]{TAG, "begin", step}, args));
    }

    public static void end(String step, Object... args) {
        ReporterLogger.log(prepend(new Object[]{TAG, "end", step}, args));
    }

    private static Object[] prepend(Object[] head, Object[] rest) {
        if (rest == null) {
            rest = new Object[]{null};
        }
        Object[] all = new Object[head.length + rest.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(rest, 0, all, head.length, rest.length);
        return all;
    }
}
