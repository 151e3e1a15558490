/*
 * Every method writes one line under the shared tag "locate" through Alog.w, which adds the time
 * and appends the line to the day's file. wThrowable writes the full stack trace, and wLocation
 * writes either a null marker or the provider, coordinates, accuracy and fix time.
 */
package com.meituan.android.common.locate.log;

import android.location.Location;
import android.util.Log;

/**
 * Writes the locators' events to the locate log, naming the class and method they come from.
 */
public class AlogStorage {
    private static final String TAG = "locate";

    public static void wNormal(String cls, String method, String msg) {
        Alog.w(TAG, cls + "::" + method + " " + msg);
    }

    public static void wThrowable(String cls, String method, Throwable t) {
        Alog.w(TAG, cls + "::" + method + " " + Log.getStackTraceString(t));
    }

    public static void wLocation(Location location, String method) {
        if (location == null) {
            Alog.w(TAG, method + " location is null");
            return;
        }
        Alog.w(TAG, method + " provider=" + location.getProvider() + " lat=" + location.getLatitude()
                + " lng=" + location.getLongitude() + " acc=" + location.getAccuracy() + " time=" + location.getTime());
    }
}
