/*
 * Converts elapsed-realtime timestamps to wall-clock time and recognises 13-digit millisecond
 * timestamp strings.
 */
package com.meituan.msc.common.utils;

import android.os.SystemClock;

public class TimestampUtils {
    /**
     * Computed once when the class loads, so a later change to the wall clock is not reflected in
     * conversions.
     */
    public static final long ELAPSED_OFFSET = SystemClock.elapsedRealtime() - System.currentTimeMillis();

    public static long elapsedToWallTime(long elapsedTimestamp) {
        // Wall time equals elapsed minus offset; with an offset of -1000, elapsed 5000 maps to
        // 6000.
        return elapsedTimestamp - ELAPSED_OFFSET;
    }

    public static boolean isMillisTimestamp(String timestamp) {
        if (timestamp == null) {
            return false;
        }
        // Only exactly 13 digits qualify: "1234567890123" passes, while a 10-digit seconds value
        // does not.
        if (timestamp.length() == 13 && isAllDigits(timestamp)) {
            return true;
        }
        return false;
    }

    /**
     * An empty string returns true, and a null string throws. Character.isDigit also accepts
     * non-ASCII digits.
     */
    public static boolean isAllDigits(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
