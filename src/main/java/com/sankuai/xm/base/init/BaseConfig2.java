package com.sankuai.xm.base.init;

import com.sankuai.xm.log.Logger;

/**
 * The SDK's start-up timing: the creation time of the first init task bound, and the log line
 * written when the task at the configured priority level, the root, has run its sync stage.
 */
public class BaseConfig2 {
    public static volatile long initStartTime;

    /** Keeps the earliest start time. */
    public static synchronized void recordInitStartTime(long time) {
        if (initStartTime == 0 || time < initStartTime) {
            initStartTime = time;
        }
    }

    public static void notifyRootInit() {
        long start = initStartTime;
        Logger.info("imsdk init root done" + (start > 0 ? " in " + (System.currentTimeMillis() - start) + " ms" : ""));
    }
}
