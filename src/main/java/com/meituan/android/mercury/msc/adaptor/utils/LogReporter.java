package com.meituan.android.mercury.msc.adaptor.utils;

import com.meituan.android.mercury.msc.adaptor.bean.LogEvent;
import com.meituan.android.mercury.msc.adaptor.core.MSCAdaptor;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the adaptor's log events to the log channel, and to the console when the host turned
 * debug logging on.
 */
public final class LogReporter {

    public static final String TAG = "DDLoadMSCAdaptor";

    private LogReporter() {
    }

    public static void report(LogEvent event) {
        if (event == null) {
            return;
        }
        if (MSCAdaptor.isDebugLogEnabled()) {
            System.out.println(TAG + " " + event);
        }
        Map<String, Object> optional = new HashMap<>();
        for (Map.Entry<String, Object> field : event.fields.entrySet()) {
            optional.put(field.getKey(), String.valueOf(field.getValue()));
        }
        com.meituan.android.common.babel.BabelClient.log(TAG, event.event, optional);
    }
}
