package com.dianping.base.push.pushservice;

/**
 * Push service log lines with a tag.
 */
public class PushLogger {

    public static void debug(String tag, String msg) {
        PushLogUtil.debugWithTag(tag, msg);
    }

    public static void error(String tag, String msg) {
        PushLogUtil.errorWithTag(tag, msg);
    }
}
