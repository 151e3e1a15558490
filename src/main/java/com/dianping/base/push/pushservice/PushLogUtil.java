/*
 * Static logging helpers for the push service: every level method formats its arguments into one
 * string and hands it to LoggerHolder.logger, and does nothing when that logger is null. The five
 * level families produce identical output because the level is never passed along; the plain, tag
 * and throwable variants differ only in how they comma-join their arguments. Level filtering lives
 * apart in isLoggable, which compares against the shared static minLevel, and the log methods
 * never consult it. Each method first asks PatchProxy whether changeQuickRedirect supplies a
 * replacement, and if so dispatches to it and skips its own body.
 */
package com.dianping.base.push.pushservice;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushLogUtil {

    /**
     * Level constants run from 2 to 6 in order of severity, so isLoggable can compare them
     * numerically against minLevel.
     */
    public static final int VERBOSE = 2;

    public static final int DEBUG = 3;

    public static final int INFO = 4;

    public static final int WARN = 5;

    public static final int ERROR = 6;

    /**
     * Passed to every PatchProxy.isSupport call in this class; a method's own body below runs only
     * when isSupport returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Threshold for isLoggable; at Integer.MAX_VALUE no defined level passes, e.g.
     * isLoggable(ERROR) checks 6 >= 2147483647 and returns false. It is public and static, so any
     * caller can lower it for the whole process.
     */
    public static int minLevel = Integer.MAX_VALUE;

    /**
     * The *WithTag and *WithThrowable methods declare a parameter with the same name, which
     * shadows this field inside them, so their output uses the caller's tag and never this value.
     */
    public static String tag = "dppush";

    public static void verbose(String msg) {
        // When PatchProxy reports support for this call, accessDispatch takes over and the local
        // logging is skipped; every method below opens with the same guard and its own constant.
        if (PatchProxy.isSupport(new Object[] { msg }, null, changeQuickRedirect, 7211871))
            PatchProxy.accessDispatch(new Object[] { msg }, null, changeQuickRedirect, 7211871);
        else {
            // A null logger makes the call a silent no-op, so anything logged before a logger is
            // set is lost without error; msg is forwarded as given, including null.
            if (LoggerHolder.logger != null)
                LoggerHolder.logger.log(msg);
        }
    }

    public static void verboseWithTag(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[] { tag, msg }, null, changeQuickRedirect, 10990))
            PatchProxy.accessDispatch(new Object[] { tag, msg }, null, changeQuickRedirect, 10990);
        else {
            // Joins tag and message with a comma, e.g. tag conn and msg open give conn,open; a
            // null argument becomes the text null in the joined string.
            if (LoggerHolder.logger != null)
                LoggerHolder.logger.log(tag + "," + msg);
        }
    }

    public static void verboseWithThrowable(String tag, String msg, Throwable t) {
        if (PatchProxy.isSupport(new Object[] { tag, msg, t }, null, changeQuickRedirect, 7732019))
            PatchProxy.accessDispatch(new Object[] { tag, msg, t }, null, changeQuickRedirect, 7732019);
        else {
            // Only the throwable's message is appended, never its stack trace; a null t leaves an
            // empty last field (conn,open,), while a t whose getMessage returns null gives
            // conn,open,null.
            if (LoggerHolder.logger != null)
                LoggerHolder.logger.log(tag + "," + msg + "," + (t != null ? t.getMessage() : ""));
        }
    }

    public static void debug(String msg) {
        // Output is identical to verbose because the level is not passed to the logger, so nothing
        // downstream can tell the two apart.
        if (PatchProxy.isSupport(new Object[] { msg }, null, changeQuickRedirect, 7680908)) {
            PatchProxy.accessDispatch(new Object[] { msg }, null, changeQuickRedirect, 7680908);
        } else {
            if (LoggerHolder.logger != null)
                LoggerHolder.logger.log(msg);
        }
    }

    public static void debugWithTag(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[] { tag, msg }, null, changeQuickRedirect, 16371022)) {
            PatchProxy.accessDispatch(new Object[] { tag, msg }, null, changeQuickRedirect, 16371022);
        } else {
            if (LoggerHolder.logger != null)
                LoggerHolder.logger.log(tag + "," + msg);
        }
    }

    public static void debugWithThrowable(String tag, String msg, Throwable t) {
        if (PatchProxy.isSupport(new Object[] { tag, msg, t }, null, changeQuickRedirect, 1565092))
            PatchProxy.accessDispatch(new Object[] { tag, msg, t }, null, changeQuickRedirect, 1565092);
        else {
            if (LoggerHolder.logger != null)
                LoggerHolder.logger.log(tag + "," + msg + "," + (t != null ? t.getMessage() : ""));
        }
    }

    public static void info(String msg) {
        if (PatchProxy.isSupport(new Object[] { msg }, null, changeQuickRedirect, 12449127))
            PatchProxy.accessDispatch(new Object[] { msg }, null, changeQuickRedirect, 12449127);
        else {
            if (LoggerHolder.logger != null)
                LoggerHolder.logger.log(msg);
        }
    }

    public static void infoWithTag(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[] { tag, msg }, null, changeQuickRedirect, 16376120))
            PatchProxy.accessDispatch(new Object[] { tag, msg }, null, changeQuickRedirect, 16376120);
        else {
            if (LoggerHolder.logger != null)
                LoggerHolder.logger.log(tag + "," + msg);
        }
    }

    public static void infoWithThrowable(String tag, String msg, Throwable t) {
        if (PatchProxy.isSupport(new Object[] { tag, msg, t }, null, changeQuickRedirect, 5293611))
            PatchProxy.accessDispatch(new Object[] { tag, msg, t }, null, changeQuickRedirect, 5293611);
        else {
            if (LoggerHolder.logger != null)
                LoggerHolder.logger.log(tag + "," + msg + "," + (t != null ? t.getMessage() : ""));
        }
    }

    public static void warn(String msg) {
        if (PatchProxy.isSupport(new Object[] { msg }, null, changeQuickRedirect, 632426))
            PatchProxy.accessDispatch(new Object[] { msg }, null, changeQuickRedirect, 632426);
        else {
            if (LoggerHolder.logger != null)
                LoggerHolder.logger.log(msg);
        }
    }

    public static void warnWithTag(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[] { tag, msg }, null, changeQuickRedirect, 14397961))
            PatchProxy.accessDispatch(new Object[] { tag, msg }, null, changeQuickRedirect, 14397961);
        else {
            if (LoggerHolder.logger != null)
                LoggerHolder.logger.log(tag + "," + msg);
        }
    }

    public static void warnWithThrowable(String tag, String msg, Throwable t) {
        if (PatchProxy.isSupport(new Object[] { tag, msg, t }, null, changeQuickRedirect, 2992579))
            PatchProxy.accessDispatch(new Object[] { tag, msg, t }, null, changeQuickRedirect, 2992579);
        else {
            if (LoggerHolder.logger != null)
                LoggerHolder.logger.log(tag + "," + msg + "," + (t != null ? t.getMessage() : ""));
        }
    }

    /**
     * Error-level calls are also forwarded unconditionally; minLevel is not checked here, so a
     * caller that wants filtering must test isLoggable first.
     */
    public static void error(String msg) {
        if (PatchProxy.isSupport(new Object[] { msg }, null, changeQuickRedirect, 525124))
            PatchProxy.accessDispatch(new Object[] { msg }, null, changeQuickRedirect, 525124);
        else {
            if (LoggerHolder.logger != null)
                LoggerHolder.logger.log(msg);
        }
    }

    public static void errorWithTag(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[] { tag, msg }, null, changeQuickRedirect, 2086621))
            PatchProxy.accessDispatch(new Object[] { tag, msg }, null, changeQuickRedirect, 2086621);
        else {
            if (LoggerHolder.logger != null)
                LoggerHolder.logger.log(tag + "," + msg);
        }
    }

    public static void errorWithThrowable(String tag, String msg, Throwable t) {
        if (PatchProxy.isSupport(new Object[] { tag, msg, t }, null, changeQuickRedirect, 1204758))
            PatchProxy.accessDispatch(new Object[] { tag, msg, t }, null, changeQuickRedirect, 1204758);
        else {
            if (LoggerHolder.logger != null)
                LoggerHolder.logger.log(tag + "," + msg + "," + (t != null ? t.getMessage() : ""));
        }
    }

    public static boolean isLoggable(int level) {
        // The int is boxed into an Integer to fit the Object[] argument array, and a dispatched
        // result is cast back to boolean.
        if (PatchProxy.isSupport(new Object[] { new Integer(level) }, null, changeQuickRedirect, 3033596))
            return (boolean) PatchProxy.accessDispatch(new Object[] { new Integer(level) }, null, changeQuickRedirect,
                    3033596);
        // The comparison is inclusive: with minLevel set to INFO (4), WARN (5) and INFO (4) pass
        // while DEBUG (3) does not.
        return level >= minLevel;
    }
}
