/*
 * Static logging helpers that share one prefix: throwables go to the code log, plain messages go
 * to Logan, and MRN debug mode decides whether stack traces are printed.
 */
package com.dianping.ELinkToLog;

import com.dianping.networklog.Logan;

public class ELinkLogger {
    private static final String logTag = "ELinkLog";
    private final static String logPrefix = "Elink - ";

    public static void logThrowable(Throwable throwable) {
        // A null throwable logs a placeholder text instead of failing.
        String error = throwable != null ? throwable.getMessage() : "空";
        d(logTag, String.format("throwable:%s ", error));
        if (throwable != null && isDebugEnabled()) {
            throwable.printStackTrace();
        }
    }

    public static void logMessage(String message) {
        // 调试状态在此处被查询但未使用
        isDebugEnabled();
        Logan.w(logPrefix + message, 2);
    }

    private static void d(String tag, String msg) {
        com.dianping.codelog.NovaCodeLog.info(ELinkLogger.class, tag, logPrefix + msg);
    }


    public static boolean isDebugEnabled() {
        return com.meituan.android.mrn.debug.DebugConfig.isDebugMode();
    }
}
