package com.dianping.base.push.pushservice.util;

import android.content.Context;

/**
 * The push server's clock: the device time corrected by the offset the server last reported.
 */
public class PushClock {

    public static volatile long serverOffset;

    public static long currentTime(Context context) {
        return System.currentTimeMillis() + serverOffset;
    }

    /** Records the server time given by the push server. */
    public static void syncServerTime(long serverTime) {
        serverOffset = serverTime - System.currentTimeMillis();
    }
}
