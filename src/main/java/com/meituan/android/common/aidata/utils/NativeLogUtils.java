/*
 * Sends aidata log lines to two independent sinks: logcat, only while the console flag is on, and
 * one registered listener, which receives every message whatever the flag. Both switches are
 * volatile statics, and setting a listener replaces the previous one.
 */
package com.meituan.android.common.aidata.utils;

import android.util.Log;

/**
 * aidata 运行日志：写到 logcat（开了本地控制台时），并交给登记的监听（调试工具把它转发到远端控制台）
 */
public class NativeLogUtils {

    private static final String TAG = "aidata";

    public interface LogListener {
        void onLog(String info);

        void onWarn(String warn);

        void onDebug(String debug);

        void onError(String error);
    }

    private static volatile LogListener sListener;
    private static volatile boolean sConsoleEnabled;

    public static void setLogListener(LogListener listener) {
        sListener = listener;
    }

    public static void removeLogListener() {
        sListener = null;
    }

    public static void setConsoleEnabled(boolean enabled) {
        sConsoleEnabled = enabled;
    }

    public static boolean isLogEnabled() {
        // Reports only the logcat switch; the listener is called regardless.
        return sConsoleEnabled;
    }

    public static void log(String info) {
        if (sConsoleEnabled) {
            Log.i(TAG, String.valueOf(info));
        }
        // Reading the listener into a local once means a concurrent removeLogListener cannot null
        // it between the check and the call.
        LogListener listener = sListener;
        if (listener != null) {
            listener.onLog(info);
        }
    }

    public static void info(String info) {
        log(info);
    }

    public static void logError(String tag, String error) {
        if (sConsoleEnabled) {
            // A null tag falls back to the aidata tag.
            Log.e(tag == null ? TAG : tag, String.valueOf(error));
        }
        LogListener listener = sListener;
        if (listener != null) {
            listener.onError(error);
        }
    }

    public static void error(String tag, String error) {
        logError(tag, error);
    }
}
