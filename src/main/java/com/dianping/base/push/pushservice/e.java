package com.dianping.base.push.pushservice;

/**
 * Short-named push log calls.
 */
public class e {

    /** Debug line. */
    public static void b(String tag, String msg) {
        PushLogUtil.debugWithTag(tag, msg);
    }

    /** Error line. */
    public static void e(String tag, String msg) {
        PushLogUtil.errorWithTag(tag, msg);
    }
}
