/*
 * Sends animator errors and log lines to the Android log under fixed or given tags.
 */
package com.sankuai.waimai.mach.manager.monitor;

import android.util.Log;

import com.sankuai.waimai.mach.log.MachLog;

import java.util.Map;

/**
 * Mach 的监控上报：动画错误与日志
 */
public class MonitorManager {
    public static final String TAG = "MachMonitor";

    public void animatorError(String bundleId, Map<String, Object> extraInfo, Exception e) {
        Log.e(TAG, "animator error in " + bundleId + " " + extraInfo, e);
    }

    public static void loganReport(int type, String tag, String log) {
        // Only MachLog.ERROR_TYPE maps to Log.ERROR, every other type to Log.INFO; String.valueOf
        // turns a null log into "null", since Log.println rejects a null message.
        Log.println(type == MachLog.ERROR_TYPE ? Log.ERROR : Log.INFO, tag, String.valueOf(log));
    }
}
