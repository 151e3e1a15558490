/*
 * Static logging facade that sends every message to LogUtils under the fixed tag "im". Error paths
 * all go through logError, which formats the message with TraceUtils.formatLog before passing it
 * on with an optional Throwable. The WithTag variants first combine three strings with
 * LogUtils.buildMessage and then delegate to debug, warn or logError, so the combined string
 * becomes the format for the varargs.
 */
package com.sankuai.xm.im.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.trace.TraceUtils;
import com.sankuai.xm.log.LogUtils;

public class IMLog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void info(String str, Object... objArr) {
        Object[] objArr2 = {str, objArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect2, 15416795)) {
            PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect2, 15416795);
        } else {
            // The format string and arguments go to LogUtils unchanged, so formatting happens
            // there.
            LogUtils.info("im", str, objArr);
        }
    }

    public static void error(String str, Object... objArr) {
        Object[] objArr2 = {str, objArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect2, 5707122)) {
            PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect2, 5707122);
        } else {
            // Delegates with a null Throwable, so plain errors are formatted the same way as those
            // carrying an exception.
            logError(null, str, objArr);
        }
    }

    public static void logException(Throwable th) {
        Object[] objArr = {th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1150349)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1150349);
            return;
        }
        // Passes an empty message with no arguments, leaving the Throwable as the only content.
        logError(th, "");
    }

    public static void logError(Throwable th, String str, Object... objArr) {
        Object[] objArr2 = {th, str, objArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect2, 11706220)) {
            PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect2, 11706220);
        } else {
            // Formatting happens here, before LogUtils sees the text, unlike info, debug and warn,
            // which pass the format and arguments through.
            LogUtils.error("im", th, TraceUtils.formatLog("error", str, objArr));
        }
    }

    public static void logErrorWithTag(String str, String str2, Throwable th, String str3, Object... objArr) {
        Object[] objArr2 = {str, str2, th, str3, objArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect2, 10248677)) {
            PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect2, 10248677);
        } else {
            // Any placeholders in the built message are filled from objArr by logError.
            logError(th, LogUtils.buildMessage(str, str2, str3), objArr);
        }
    }

    public static void debug(String str, Object... objArr) {
        Object[] objArr2 = {str, objArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect2, 8199495)) {
            PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect2, 8199495);
        } else {
            LogUtils.debug("im", str, objArr);
        }
    }

    public static void debugWithTag(String str, String str2, String str3, Object... objArr) {
        Object[] objArr2 = {str, str2, str3, objArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect2, 1158124)) {
            PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect2, 1158124);
        } else {
            // Calls this class's debug rather than LogUtils, so the message keeps the "im" tag.
            debug(LogUtils.buildMessage(str, str2, str3), objArr);
        }
    }

    public static void warn(String str, Object... objArr) {
        Object[] objArr2 = {str, objArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect2, 2298880)) {
            PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect2, 2298880);
        } else {
            LogUtils.warn("im", str, objArr);
        }
    }

    public static void warnWithTag(String str, String str2, String str3, Object... objArr) {
        Object[] objArr2 = {str, str2, str3, objArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect2, 16056260)) {
            PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect2, 16056260);
        } else {
            // Goes through warn for the same reason, keeping the "im" tag.
            warn(LogUtils.buildMessage(str, str2, str3), objArr);
        }
    }
}
