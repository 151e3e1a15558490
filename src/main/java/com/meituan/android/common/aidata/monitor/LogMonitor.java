package com.meituan.android.common.aidata.monitor;

import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.Log;

import org.json.JSONObject;

/**
 * aidata 的运行日志：一条记录交给 Babel，类型为标签，内容为 JSON 原文
 */
public class LogMonitor {
    private static final LogMonitor INSTANCE = new LogMonitor();

    public static LogMonitor getInstance() {
        return INSTANCE;
    }

    public void report(String type, JSONObject content) {
        BabelLogger.log(new Log.Builder(content == null ? "" : content.toString()).tag(type).build());
    }
}
