package com.meituan.android.common.unionid.oneid.util;

/**
 * App-wide state the id layer reads: whether the app is in the foreground.
 */
public class AppUtil {
    public static volatile boolean isForeground;

    public static void setIsForeground(boolean foreground) {
        isForeground = foreground;
    }

    public static boolean isForeground() {
        return isForeground;
    }
}
