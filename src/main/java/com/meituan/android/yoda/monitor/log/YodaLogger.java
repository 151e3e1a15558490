/*
 * Writes Yoda-prefixed warning lines to Logan under one fixed log type, and only when the caller
 * passes accessLogan as true. Both warn methods first hand their arguments to PatchProxy with
 * their own ids and return early if it takes the call. The log method writes directly, without
 * that check.
 */
package com.meituan.android.yoda.monitor.log;

import android.support.annotation.NonNull;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class YodaLogger {
    public static final String prefix = "【YODA】";
    /**
     * Every Logan write here passes this same type, so all lines from this class land under one
     * category.
     */
    public static final int logType = 67;
    public static boolean debug;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isDebug() {
        return debug;
    }

    public static void warnWithThrowable(@NonNull String tag, @NonNull String message, @NonNull Throwable e,
                                         boolean accessLogan) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, so it fits the Object array
        // that PatchProxy takes.
        Object[] args = {tag, message, e, new Byte(accessLogan ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10098288)) {
            PatchProxy.accessDispatch(args, null, redirect, 10098288);
            return;
        }
        if (isDebug()) {
            // Debug text is built but not printed.
            String tagWithPrefix = prefix + tag;
            String messageWithThrowable = message + ", throwable = " + e.getMessage();
        }
        if (!accessLogan) {
            return;
        }
        // For example, tag "Net", message "fail" and exception message "timeout" give "【YODA】Net
        // fail, throwable = timeout".
        Logan.w(prefix + tag + " " + message + ", throwable = " + e.getMessage(), logType);
    }

    /** A step of a page, to Logan when {@code accessLogan}. */
    public static void log(@NonNull String tag, @NonNull String message, boolean accessLogan) {
        // Unlike the warn methods, no PatchProxy check happens here.
        if (accessLogan) {
            Logan.w(prefix + tag + " " + message, logType);
        }
    }

    public static void warn(@NonNull String tag, @NonNull String message, boolean accessLogan) {
        Object[] args = {tag, message, new Byte(accessLogan ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 1477280)) {
            PatchProxy.accessDispatch(args, null, redirect, 1477280);
            return;
        }
        if (isDebug()) {
            // Debug text is built but not printed.
            String tagWithPrefix = prefix + tag;
        }
        if (!accessLogan) {
            return;
        }
        Logan.w(prefix + tag + " " + message, logType);
    }
}
