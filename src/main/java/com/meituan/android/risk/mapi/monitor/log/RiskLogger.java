/*
 * Sends risk-module log lines to Logan: each method takes a tag, a message and an upLogan flag,
 * and only a true flag makes it write one PREFIX-led string with Logan.w under LOG_TYPE. The debug
 * flag, read through isDebug, never changes what reaches Logan.
 */
package com.meituan.android.risk.mapi.monitor.log;

import android.support.annotation.NonNull;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RiskLogger {
    public static boolean debug = false;
    public static final int LOG_TYPE = 69;
    public static final String PREFIX = "\u3010RISK\u3011MAPI-- ";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void logMessage(@NonNull final String tag, @NonNull final String message, final boolean upLogan) {
        // If PatchProxy supports this method through changeQuickRedirect, the call goes there
        // instead, with the boolean boxed as a Byte of 1 or 0, and the local body is skipped.
        if (PatchProxy.isSupport(new Object[]{tag, message, new Byte(upLogan ? (byte) 1 : 0)}, null, changeQuickRedirect, 387622)) {
            PatchProxy.accessDispatch(new Object[]{tag, message, new Byte(upLogan ? (byte) 1 : 0)}, null, changeQuickRedirect, 387622);
            return;
        }
        if (isDebug()) {
            new StringBuilder().append(PREFIX).append(tag);
        }
        if (!upLogan) {
            return;
        }
        // Tag and message are joined with one space, so tag "T" and message "m" give PREFIX + "T
        // m".
        Logan.w(PREFIX + tag + " " + message, LOG_TYPE);
    }

    public static void logThrowable(@NonNull final String tag, @NonNull final String message, @NonNull final Throwable throwable, final boolean upLogan) {
        if (PatchProxy.isSupport(new Object[]{tag, message, throwable, new Byte(upLogan ? (byte) 1 : 0)}, null, changeQuickRedirect, 8938047)) {
            PatchProxy.accessDispatch(new Object[]{tag, message, throwable, new Byte(upLogan ? (byte) 1 : 0)}, null, changeQuickRedirect, 8938047);
            return;
        }
        if (isDebug()) {
            new StringBuilder().append(PREFIX).append(tag);
            new StringBuilder().append(message).append(", throwable = ").append(throwable.getMessage());
        }
        if (!upLogan) {
            return;
        }
        // A throwable whose getMessage() is null adds the text "null" here.
        Logan.w(PREFIX + tag + " " + message + ", throwable = " + throwable.getMessage(), LOG_TYPE);
    }

    public static boolean isDebug() {
        return debug;
    }
}
