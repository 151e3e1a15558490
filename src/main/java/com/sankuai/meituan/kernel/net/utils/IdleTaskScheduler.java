package com.sankuai.meituan.kernel.net.utils;

import android.util.Log;

/**
 * The network kernel's scheduler of work that waits for idle time; here its log.
 */
public class IdleTaskScheduler {
    public static final String TAG = "IdleTaskScheduler";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
