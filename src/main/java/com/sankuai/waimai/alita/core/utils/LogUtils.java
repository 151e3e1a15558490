/*
 * Thin wrappers over android.util.Log, under the fixed tag or a given one.
 */
package com.sankuai.waimai.alita.core.utils;

import android.util.Log;

import java.util.Map;

/**
 * Alita 日志工具
 */
public class LogUtils {
    public static final String TAG = "Alita";

    public static void log(String msg) {
        // String.valueOf turns a null message into the text "null" instead of handing null to Log.
        Log.d(TAG, String.valueOf(msg));
    }

    /**
     * 测试日志
     */
    public static void t(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /**
     * 带业务名和类型的日志
     */
    public static void v(String tag, String bizName, String type, Map<String, Object> details) {
        Log.v(tag, "bizName = " + bizName + ", type = " + type + ", details = " + details);
    }

    /**
     * 上报一条 Alita 日志
     */
    public static void report(AlitaLog alitaLog) {
        // A null entry is dropped without any output.
        if (alitaLog == null) {
            return;
        }
        // The priority comes from the entry's level, so an ERROR entry is written as an error line
        // under the entry's own tag.
        Log.println(alitaLog.getLevel().priority, alitaLog.getTag(), alitaLog.toString());
    }
}
