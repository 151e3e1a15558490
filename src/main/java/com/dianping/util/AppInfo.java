package com.dianping.util;

/**
 * The server's clock as the app knows it: the device time corrected by the offset the server
 * last reported.
 */
public class AppInfo {

    public static volatile long serverTimeOffset;

    public static long getServerTime() {
        return System.currentTimeMillis() + serverTimeOffset;
    }

    /** Records the server time given by a response, as an offset from the device time. */
    public static void setServerTime(long serverTime) {
        serverTimeOffset = serverTime - System.currentTimeMillis();
    }
}
