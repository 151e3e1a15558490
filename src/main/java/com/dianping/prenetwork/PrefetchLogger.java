/*
 * Formats prefetch log messages with a shared prefix and sends them to two logging back ends.
 * Debug and throwable messages go to NovaCodeLog under one tag. Warnings go both to the in-app
 * PrefetchDebug entry list and to Logan. Whether stack traces are printed depends on the debug
 * flag held by the PrefetchManager singleton. Every method first checks PatchProxy and, if a patch
 * is registered for it, hands the call over and skips its own body.
 */
package com.dianping.prenetwork;

import com.dianping.networklog.Logan;
import com.dianping.prenetwork.debug.PrefetchDebug;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrefetchLogger {

    public static final String LOG_TAG = "PrefetchLog";
    public static final String LOG_PREFIX = "GCPN - ";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void logDebug(String message) {
        Object[] args = {message};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2393950)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2393950);
            return;
        }
        String debugLog = LOG_PREFIX + message;
        isDebugEnabled();
        com.dianping.codelog.NovaCodeLog.info(PrefetchLogger.class, LOG_TAG, debugLog);
    }

    public static void log(String message) {
        logWarning(message);
    }

    public static void logWarning(String message) {
        Object[] args = {message};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4598170)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4598170);
            return;
        }
        String warningLog = LOG_PREFIX + message;
        isDebugEnabled();
        // The debug list receives the bare message, while Logan gets the prefixed text.
        PrefetchDebug.getInstance().addLogEntry(message);
        Logan.w(warningLog, 2);
    }

    public static void logThrowable(Throwable throwable) {
        Object[] args = {throwable};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12929066)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12929066);
            return;
        }
        // A null throwable still produces a log line, with a fixed placeholder in place of the
        // message, so the output reads like "GCPN - throwable:timeout ".
        com.dianping.codelog.NovaCodeLog.info(PrefetchLogger.class, LOG_TAG, String.format("%sthrowable:%s ", new Object[]{LOG_PREFIX, throwable != null ? throwable.getMessage() : "\u7a7a"}));
        if (throwable != null && isDebugEnabled()) {
            throwable.printStackTrace();
        }
    }

    public static boolean isDebugEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5580805)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5580805);
        }
        return PrefetchManager.getInstance().debugEnabled;
    }
}
