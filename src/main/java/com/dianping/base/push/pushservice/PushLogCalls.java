package com.dianping.base.push.pushservice;

/**
 * Push log calls with a tag.
 */
public class PushLogCalls {

    /** Debug line. */
    public static void debug(String tag, String msg) {
        PushLogUtil.debugWithTag(tag, msg);
    }

    /** Error line. */
    public static void error(String tag, String msg) {
        PushLogUtil.errorWithTag(tag, msg);
    }
}
