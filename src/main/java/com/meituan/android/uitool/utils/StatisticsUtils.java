/*
 * Sends every event method to log, which writes the event id and any values to the Android info
 * log. The methods differ only in name.
 */
package com.meituan.android.uitool.utils;

import android.util.Log;

import java.util.Map;

/**
 * The tool's usage events: each is logged under its event id with its values.
 */
public class StatisticsUtils {

    public static final String TAG = "UEToolStatistics";

    public static void log(String bid, Map<String, Object> values) {
        // A null map leaves only the id, such as "pxe_click_close"; otherwise the map's text
        // follows after a space.
        Log.i(TAG, bid + (values == null ? "" : " " + values));
    }

    public static void logModelView(String bid) {
        log(bid, null);
    }

    public static void trackClick(String bid) {
        log(bid, null);
    }

    public static void trackClick(String bid, Map<String, Object> values) {
        log(bid, values);
    }

    public static void logClick(String bid) {
        trackClick(bid);
    }

    public static void logClick(String bid, Map<String, Object> values) {
        trackClick(bid, values);
    }

    public static void reportClick(String bid) {
        log(bid, null);
    }

    public static void report(String bid, Map<String, Object> values) {
        log(bid, values);
    }

    public static void recordEvent(String bid) {
        log(bid, null);
    }
}
