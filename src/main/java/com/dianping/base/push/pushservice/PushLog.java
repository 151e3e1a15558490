package com.dianping.base.push.pushservice;

/**
 * Push log calls of the medusa module; the lines go where PushLogUtil sends them.
 */
public class PushLog {

    public static void debug(String msg) {
        PushLogUtil.debug(msg);
    }

    public static void verboseWithTag(String tag, String msg) {
        PushLogUtil.verboseWithTag(tag, msg);
    }

    public static void errorWithTag(String tag, String msg) {
        PushLogUtil.errorWithTag(tag, msg);
    }
}
