/*
 * Writes the container's log lines to the Android system log. The public entry points differ only
 * in the priority they pass: the info-style names use INFO, v, p and logVerbose use VERBOSE,
 * debug, logDebug and trace use DEBUG, the warn names use WARN, and the error and exception names
 * use ERROR. Each one hands its arguments to write, which builds the tag and the message. A debug
 * flag is kept beside them, but it is only stored and returned.
 */
package com.meituan.msc.modules.reporter;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Log of the mini-program container. Every method takes a tag (when the first argument is a
 * string and more follow) and message parts, joins the parts into one line and writes it to the
 * system log; a throwable among the parts adds its stack trace.
 */
public class ReporterLogger {
    public static final String TAG = "MSC";

    /**
     * The flag is volatile, so a value set on one thread is seen by others; write never reads it.
     */
    private static volatile boolean debugEnabled = false;

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void log(Object... args) {
        write(Log.INFO, args);
    }

    public static void l(Object... args) {
        write(Log.INFO, args);
    }

    public static void i(Object... args) {
        write(Log.INFO, args);
    }

    public static void info(Object... args) {
        write(Log.INFO, args);
    }

    public static void logInfo(Object... args) {
        write(Log.INFO, args);
    }

    public static void logMessage(Object... args) {
        write(Log.INFO, args);
    }

    public static void logWithDetail(Object... args) {
        write(Log.INFO, args);
    }

    public static void logKeyValues(Object... args) {
        write(Log.INFO, args);
    }

    public static void logForApp(Object... args) {
        write(Log.INFO, args);
    }

    public static void logConcat(Object... args) {
        write(Log.INFO, args);
    }

    public static void v(Object... args) {
        write(Log.VERBOSE, args);
    }

    public static void logVerbose(Object... args) {
        write(Log.VERBOSE, args);
    }

    public static void p(Object... args) {
        write(Log.VERBOSE, args);
    }

    public static void debug(Object... args) {
        write(Log.DEBUG, args);
    }

    public static void logDebug(Object... args) {
        write(Log.DEBUG, args);
    }

    public static void trace(Object... args) {
        write(Log.DEBUG, args);
    }

    public static void w(Object... args) {
        write(Log.WARN, args);
    }

    public static void warn(Object... args) {
        write(Log.WARN, args);
    }

    public static void logWarn(Object... args) {
        write(Log.WARN, args);
    }

    public static void e(Object... args) {
        write(Log.ERROR, args);
    }

    public static void error(Object... args) {
        write(Log.ERROR, args);
    }

    public static void logError(Object... args) {
        write(Log.ERROR, args);
    }

    public static void errorWithException(Object... args) {
        write(Log.ERROR, args);
    }

    public static void errorWithCause(Object... args) {
        write(Log.ERROR, args);
    }

    public static void logException(Object... args) {
        write(Log.ERROR, args);
    }

    public static void logThrowable(Object... args) {
        write(Log.ERROR, args);
    }

    public static void reportThrowable(Object... args) {
        write(Log.ERROR, args);
    }

    public static void reportException(Object... args) {
        write(Log.ERROR, args);
    }

    /**
     * Prints the whole trace, causes included, into a string; a null throwable gives an empty
     * string.
     */
    public static String stackTraceToString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    private static void write(int priority, Object... args) {
        String tag = TAG;
        int start = 0;
        // A leading string becomes a sub-tag only when more parts follow it.
        // info("AppPageReporter", "renderCount", 3, 2, 15) logs "renderCount 3 2 15" under
        // "MSC-AppPageReporter", while info("hello") logs "hello" under "MSC".
        if (args != null && args.length > 1 && args[0] instanceof String) {
            tag = TAG + "-" + args[0];
            start = 1;
        }
        StringBuilder sb = new StringBuilder();
        Throwable throwable = null;
        // A null args array leaves the tag as "MSC" and the message empty.
        if (args != null) {
            for (int i = start; i < args.length; i++) {
                Object arg = args[i];
                // Only the first throwable's stack trace is added, but every throwable still
                // appears in the line through its toString.
                if (arg instanceof Throwable && throwable == null) {
                    throwable = (Throwable) arg;
                }
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                // A null part is written as "null" by StringBuilder.
                sb.append(arg);
            }
        }
        if (throwable != null) {
            sb.append('\n').append(stackTraceToString(throwable));
        }
        // Log.println takes the priority as a value, so this one call serves every level.
        Log.println(priority, tag, sb.toString());
    }
}
