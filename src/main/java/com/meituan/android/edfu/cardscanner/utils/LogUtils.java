/*
 * Formats log messages and exceptions and sends every one of them to CardScannerMonitor's
 * logWarning, whatever level the method's name suggests. Info, warning and error messages get
 * LOGAN_PREFIX added, debug messages are sent as given, and an exception becomes one text with its
 * class, message and stack trace.
 */
package com.meituan.android.edfu.cardscanner.utils;

import com.meituan.android.edfu.cardscanner.tools.CardScannerMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogUtils {
    public static final String TAG_PREFIX = "CS_";
    public static final String LOGAN_PREFIX = "EDFU_LOGAN_";
    public static final boolean DEBUG_ENABLED = false;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void logException(String tag, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{tag, throwable}, null, changeQuickRedirect, 3419966)) {
            PatchProxy.accessDispatch(new Object[]{tag, throwable}, null, changeQuickRedirect, 3419966);
            return;
        }
        // With a null throwable, only the tag followed by a colon and newline is sent. Otherwise
        // the class name, the message and the printed stack trace follow, with the trace appended
        // directly after the message and no separator.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(tag).append(":\n");
        if (throwable != null) {
            stringBuilder.append("class:").append(throwable.getClass().getName()).append("\n");
            stringBuilder.append("message:").append(throwable.getMessage());
            StringWriter writer = new StringWriter();
            throwable.printStackTrace(new PrintWriter(writer));
            stringBuilder.append(writer);
        }
        CardScannerMonitor.getInstance().logWarning(tag, stringBuilder.toString());
    }

    public static void logInfo(String tag, String message) {
        if (PatchProxy.isSupport(new Object[]{tag, message}, null, changeQuickRedirect, 11538401)) {
            PatchProxy.accessDispatch(new Object[]{tag, message}, null, changeQuickRedirect, 11538401);
            return;
        }
        // Info messages go out at warning level with the same prefix, so their output cannot be
        // told apart from logWarning's.
        CardScannerMonitor.getInstance().logWarning(tag, LOGAN_PREFIX + message);
    }

    public static void logWarning(String tag, String message) {
        if (PatchProxy.isSupport(new Object[]{tag, message}, null, changeQuickRedirect, 5095393)) {
            PatchProxy.accessDispatch(new Object[]{tag, message}, null, changeQuickRedirect, 5095393);
            return;
        }
        CardScannerMonitor.getInstance().logWarning(tag, LOGAN_PREFIX + message);
    }

    public static void logDebug(String tag, String message) {
        if (PatchProxy.isSupport(new Object[]{tag, message}, null, changeQuickRedirect, 12662092)) {
            PatchProxy.accessDispatch(new Object[]{tag, message}, null, changeQuickRedirect, 12662092);
            return;
        }
        // Unlike the other levels, debug text is forwarded without LOGAN_PREFIX.
        CardScannerMonitor.getInstance().logWarning(tag, message);
    }

    public static void logError(String tag, String message) {
        if (PatchProxy.isSupport(new Object[]{tag, message}, null, changeQuickRedirect, 1436187)) {
            PatchProxy.accessDispatch(new Object[]{tag, message}, null, changeQuickRedirect, 1436187);
            return;
        }
        // Errors also go through logWarning, so only the message text marks them as errors.
        CardScannerMonitor.getInstance().logWarning(tag, LOGAN_PREFIX + message);
    }
}
