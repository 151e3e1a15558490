/*
 * Formats locate messages and points into debug lines sent through LogUtils.d.
 */
package com.meituan.android.common.locate.platform.logs;

import android.location.Location;

import com.meituan.android.common.locate.util.LogUtils;

/**
 * Writes locate events to the local log of the sdk.
 */
public class LocateLogUtil {

    public static void log2Logan(String msg) {
        // Level 3 is the default tag put in brackets before the message.
        log2Logan(msg, 3);
    }

    public static void log2Logan(String msg, int level) {
        LogUtils.d("[" + level + "] " + msg);
    }

    public static void log2Logan(Object msg, String tag) {
        LogUtils.d(tag + " " + msg);
    }

    public static void logPoint2Logan(Location location, String source, String extra) {
        // A null location still leaves a trace, naming its source and any extra.
        if (location == null) {
            log2Logan(source + " point is null " + (extra == null ? "" : extra));
            return;
        }
        // A null extra adds nothing rather than the text null.
        log2Logan(source + " point provider=" + location.getProvider() + " lat=" + location.getLatitude()
                + " lng=" + location.getLongitude() + " acc=" + location.getAccuracy()
                + " time=" + location.getTime() + (extra == null ? "" : " " + extra));
    }
}
