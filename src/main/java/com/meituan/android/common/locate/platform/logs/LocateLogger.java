package com.meituan.android.common.locate.platform.logs;

/**
 * Short form of the locate log.
 */
public class LocateLogger {

    public static void a(String msg) {
        LocateLogUtil.log2Logan(msg);
    }

    public static void a(String msg, int level) {
        LocateLogUtil.log2Logan(msg, level);
    }
}
