/*
 * Sends the locate SDK's debug lines and caught throwables to logcat under one tag: text goes out
 * at debug level and throwables at warning level. showWifiListLog flattens a scan list into a
 * single debug line.
 */
package com.meituan.android.common.locate.util;

import android.net.wifi.ScanResult;
import android.util.Log;

import java.util.List;

/**
 * Debug log of the locate sdk: every line goes to logcat under one tag.
 */
public class LogUtils {
    private static final String TAG = "MtLocate";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(Throwable t) {
        Log.w(TAG, t);
    }

    public static void log(Class<?> cls, Throwable t) {
        Log.w(TAG, cls == null ? "" : cls.getSimpleName(), t);
    }

    public static void showWifiListLog(String tag, List<ScanResult> list) {
        if (list == null) {
            d(tag + " wifi list is null");
            return;
        }
        StringBuilder sb = new StringBuilder(tag).append(" wifi list size ").append(list.size());
        for (ScanResult result : list) {
            if (result != null) {
                // Null entries are skipped but still counted in the size written above.
                sb.append(" [").append(result.SSID).append(' ').append(result.BSSID).append(' ').append(result.level).append(']');
            }
        }
        d(sb.toString());
    }
}
