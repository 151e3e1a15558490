package com.meituan.qcs.xchannel.util;

import android.text.TextUtils;

import com.dianping.networklog.Logan;

/**
 * Logging helpers; only warnings are written to Logan.
 */
public class LogUtils {
    public static final String TAG = "XChannel";

    /**
     * Defaults to false, so every debug-gated method below does nothing until
     * setDebugEnabled(true) is called.
     */
    public static boolean debugEnabled = false;

    /**
     * 记录Throwable
     *
     * @param tag
     * @param ex
     * @param msg
     */
    public static void logThrowable(String tag, Throwable ex, String msg) {
        if (isDebugEnabled()) {
            if (ex == null) {
                logDebugTag(tag, msg + " throwable=");
            } else {
                // Concatenation never yields an empty string, so this check is true even for null
                // ex.getMessage() or null msg.
                if (!TextUtils.isEmpty(msg + " throwable=" + ex.getMessage())) {
                    // console output is disabled
                }
            }
        }
    }

    /**
     * Warning日志
     *
     * @param msg 日志内容
     */
    public static void logWarn(String msg) {
        // Runs the debug-gated trace first; the Logan write below happens whatever the debug flag
        // is.
        logTrace(msg);
        try {
            // Any exception from Logan is swallowed so a warning call can never break its caller.
            Logan.w("XChannel:" + msg, 3);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 仅本地调试用日志
     *
     * @param msg 日志内容
     */
    public static void logDebug(String msg) {
        if (isDebugEnabled()) {
            if (!TextUtils.isEmpty(msg)) {
                // console output is disabled
            }
        }
    }

    /**
     * 仅本地调试用日志
     *
     * @param msg 日志内容
     */
    public static void logDebugTag(String tag, String msg) {
        if (isDebugEnabled()) {
            if (!TextUtils.isEmpty(msg)) {
                // console output is disabled
            }
        }
    }

    /**
     * 打印Exception
     *
     * @param ex 异常
     */
    public static void logException(Throwable ex) {
        // Passes an empty message with the default tag, so only the throwable describes the
        // failure.
        logThrowable(TAG, ex, "");
    }

    /**
     * 打印Exception
     *
     * @param ex  异常
     * @param msg 错误信息
     */
    public static void logExceptionWithMessage(Throwable ex, String msg) {
        logThrowable(TAG, ex, msg);
    }

    /**
     * Tag为默认名称的构建版本日志
     *
     * @param msg
     */
    public static void logTrace(String msg) {
        if (isDebugEnabled()) {
            if (!TextUtils.isEmpty(msg)) {
                // console output is disabled
            }
        }
    }

    /**
     * 构建版本日志
     *
     * @param msg 日志内容
     */
    public static void logTraceTag(String tag, String msg) {
        if (isDebugEnabled()) {
            if (!TextUtils.isEmpty(msg)) {
                // console output is disabled
            }
        }
    }

    /**
     * Plain static field read, not volatile, so a change from another thread may not be seen at
     * once.
     */
    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * 是否开启日志
     */
    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void logInfo(String msg) {
        if (isDebugEnabled()) {
            if (!TextUtils.isEmpty(msg)) {
                // console output is disabled
            }
        }
    }

    public static void logInfoTag(String tag, String msg) {
        if (isDebugEnabled()) {
            if (!TextUtils.isEmpty(msg)) {
                // console output is disabled
            }
        }
    }

    public static void logErrorTag(String tag, String msg, Throwable throwable) {
        if (isDebugEnabled()) {
            if (!TextUtils.isEmpty(msg)) {
                // console output is disabled
            }
        }
    }
}
