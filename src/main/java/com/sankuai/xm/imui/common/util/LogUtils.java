/*
 * Routes every log call of this module to Logger under the fixed tag "imui" at info, warn, verbose
 * and error levels. Each level has a plain variant taking a format and arguments, and a Formatted
 * variant that first builds the format from object, method and module names with
 * Logger.buildFormat, then delegates to the plain one. The error variants end in
 * logErrorWithCause, which attaches an optional Throwable and formats the text through
 * TraceUtils.formatMessage. The other levels pass format and arguments to Logger unformatted.
 */
package com.sankuai.xm.imui.common.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.trace.TraceUtils;
import com.sankuai.xm.log.Logger;

public class LogUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void logInfo(String format, Object... args) {
        // The varargs array is packed as one element, so a patch receives all arguments in a
        // single Object[] slot.
        Object[] objArr = {format, args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When an installed patch redirect claims this method, the patched code runs and Logger is
        // not called from here.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 533452)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 533452);
        } else {
            Logger.info("imui", format, args);
        }
    }

    public static void logInfoFormatted(String object, String method, String module,
                                        Object... args) {
        Object[] objArr = {object, method, module, args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10544026)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10544026);
        } else {
            // Delegating to logInfo rather than Logger means a patch on logInfo also affects
            // formatted info logging.
            logInfo(Logger.buildFormat(object, method, module), args);
        }
    }

    public static void logError(String format, Object... args) {
        Object[] objArr = {format, args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11798365)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11798365);
        } else {
            // A null cause makes this a message-only error entry that still goes through the same
            // formatting path.
            logErrorWithCause(null, format, args);
        }
    }

    public static void logError(Throwable e) {
        Object[] objArr = {e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14082582)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14082582);
        } else {
            // Logged with an empty format and no arguments, so the Throwable carries the content
            // of the entry.
            logErrorWithCause(e, "");
        }
    }

    public static void logErrorWithCause(Throwable e, String format, Object... args) {
        Object[] objArr = {e, format, args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15453180)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15453180);
        } else {
            // The label "error", the format and the arguments are combined by
            // TraceUtils.formatMessage, and that string is what Logger.error records with the
            // cause.
            Logger.error("imui", e, TraceUtils.formatMessage("error", format, args));
        }
    }

    public static void logErrorFormatted(String object, String method, String module,
                                         Object... args) {
        Object[] objArr = {object, method, module, args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3755167)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3755167);
        } else {
            // The built format passes through logError and then logErrorWithCause, so formatted
            // errors carry no Throwable.
            logError(Logger.buildFormat(object, method, module), args);
        }
    }

    public static void logWarn(String format, Object... args) {
        Object[] objArr = {format, args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1714900)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1714900);
        } else {
            // Unlike the error path, the format and arguments reach Logger without TraceUtils
            // formatting.
            Logger.warn("imui", format, args);
        }
    }

    public static void logWarnFormatted(String object, String method, String module,
                                        Object... args) {
        Object[] objArr = {object, method, module, args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11524634)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11524634);
        } else {
            // Same two steps as the info variant: build the format, then hand it to the plain warn
            // call.
            logWarn(Logger.buildFormat(object, method, module), args);
        }
    }

    public static void logVerbose(String format, Object... args) {
        Object[] objArr = {format, args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16765873)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16765873);
        } else {
            Logger.verbose("imui", format, args);
        }
    }

    public static void logVerboseFormatted(String object, String method, String module,
                                           Object... args) {
        Object[] objArr = {object, method, module, args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10568403)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10568403);
        } else {
            // Goes through logVerbose, so any patch applied there also covers this formatted form.
            logVerbose(Logger.buildFormat(object, method, module), args);
        }
    }
}
