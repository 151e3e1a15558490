package com.meituan.android.yoda.monitor.report;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.passport.standard.utils.RaptorReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads yoda's monitoring events to raptor: the event with its code and the message's values as
 * tags.
 */
public class MonitorUploader {

    public static void upload(String event, int code, int value, JsonObject message) {
        Map<String, Object> tags = new HashMap<>();
        tags.put("code", code);
        if (message != null) {
            for (Map.Entry<String, JsonElement> entry : message.entrySet()) {
                JsonElement element = entry.getValue();
                tags.put(entry.getKey(), element == null || element.isJsonNull() ? null : element.getAsString());
            }
        }
        RaptorReporter.reportRaptor(event, value, tags);
    }
}
