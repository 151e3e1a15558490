package com.dianping.networklog.store;

/**
 * The clock the local log stamps its lines with.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }
}
