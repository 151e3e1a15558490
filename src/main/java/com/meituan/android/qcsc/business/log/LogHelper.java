/*
 * Turns errors, exceptions and maps into JSON strings with LogJsonBuilder and passes them, with a
 * meta name, to QcscLogger's alarm. logError is the guarded entry point. It drops null input and
 * network errors whose code is -1, then runs logNetworkError or logThrowable inside safetyLog.
 * safetyLog reports any Throwable to ErrorLogger instead of letting it reach the caller. Every
 * method except safeRun and execute first asks PatchProxy.isSupport about its id; when that is
 * true, accessDispatch handles the call and the body is skipped.
 */
package com.meituan.android.qcsc.business.log;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.qcsc.log.QcscLogger;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class LogHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Catches Throwable, Errors included, so nothing escapes. A null runnable fails inside the try
     * and is reported the same way.
     */
    public static void safetyLog(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, null, changeQuickRedirect, 1670740)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, null, changeQuickRedirect, 1670740);
            return;
        }
        try {
            runnable.run();
        } catch (Throwable e) {
            ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.log.LogHelper",
                    "com.meituan.android.qcsc.business.log.LogHelper.safetyLog(java.lang.Runnable)");
        }
    }

    /**
     * Builds the keys code, error, errorMsg and msg. A null field is left out, because
     * JSONObject.put with a null value removes the key.
     */
    public static String errorToJson(@NonNull QcsNetworkException throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, 3050735)) {
            return (String) PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, 3050735);
        }
        return new LogJsonBuilder()
                .put("code", throwable.code)
                .put("error", throwable.errorType)
                .put("errorMsg", throwable.errorMessage)
                .put("msg", throwable.message)
                .build();
    }

    public static void logError(String tag, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{tag, e}, null, changeQuickRedirect, 10851445)) {
            PatchProxy.accessDispatch(new Object[]{tag, e}, null, changeQuickRedirect, 10851445);
            return;
        }
        if (e == null) {
            return;
        }
        if (e instanceof QcsNetworkException) {
            QcsNetworkException exp = (QcsNetworkException) e;
            // code -1 is not reported
            if (exp.code == -1) {
                return;
            }
            // The lambdas capture tag and the exception. Running them through safetyLog means a
            // failure while building the JSON or raising the alarm is reported rather than thrown.
            safetyLog(() -> logNetworkError(tag, exp));
        } else {
            safetyLog(() -> logThrowable(tag, e));
        }
    }

    /**
     * Returns null for null input and sends a QcsNetworkException to errorToJson. Any other
     * throwable yields cause and message keys, so an exception with no message and no cause
     * becomes "{}".
     */
    public static String throwableToJson(@Nullable Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, 216558)) {
            return (String) PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, 216558);
        }
        if (throwable != null) {
            if (throwable instanceof QcsNetworkException) {
                return errorToJson((QcsNetworkException) throwable);
            } else {
                return new LogJsonBuilder()
                        .put("cause", throwable.getCause())
                        .put("message", throwable.getMessage())
                        .build();
            }
        } else {
            return null;
        }
    }

    /**
     * Returns null for a null map and "{}" for an empty one. An entry with a null or empty key, or
     * a null value, is dropped, so {"a"=1, ""=2} yields {"a":1}.
     */
    public static String mapToJson(Map<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, 1814474)) {
            return (String) PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, 1814474);
        }
        if (map != null) {
            LogJsonBuilder builder = new LogJsonBuilder();
            for(Map.Entry<String,Object> entry : map.entrySet()){
                builder.put(entry.getKey(), entry.getValue());
            }
            return builder.build();
        }
        return null;
    }

    /**
     * Unlike logError, this applies neither the code -1 filter nor the safetyLog wrapper, so
     * direct callers see any exception it throws.
     */
    public static void logNetworkError(String configMeta, QcsNetworkException e) {
        if (PatchProxy.isSupport(new Object[]{configMeta, e}, null, changeQuickRedirect, 10025727)) {
            PatchProxy.accessDispatch(new Object[]{configMeta, e}, null, changeQuickRedirect, 10025727);
            return;
        }
        String msg = errorToJson(e);
        logMessage(configMeta, msg);
    }

    /**
     * Shares logMessage with logNetworkError; only the JSON step differs. Because throwableToJson
     * sends network exceptions to errorToJson, both paths give such an exception the same fields.
     */
    public static void logThrowable(String configMeta, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{configMeta, e}, null, changeQuickRedirect, 7732840)) {
            PatchProxy.accessDispatch(new Object[]{configMeta, e}, null, changeQuickRedirect, 7732840);
            return;
        }
        String msg = throwableToJson(e);
        logMessage(configMeta, msg);
    }

    public static void logMessage(String configMeta, String msg) {
        if (PatchProxy.isSupport(new Object[]{configMeta, msg}, null, changeQuickRedirect, 14216053)) {
            PatchProxy.accessDispatch(new Object[]{configMeta, msg}, null, changeQuickRedirect, 14216053);
            return;
        }
        QcscLogger.getInstance().alarm(configMeta, msg);

    }

    /**
     * Same as {@link #safetyLog(Runnable)}.
     */
    public static void safeRun(Runnable runnable) {
        // Has no redirect check of its own; the check inside safetyLog still runs, as it does for
        // execute.
        safetyLog(runnable);
    }

    /**
     * Same as {@link #safetyLog(Runnable)}.
     */
    public static void execute(Runnable runnable) {
        safetyLog(runnable);
    }
}
