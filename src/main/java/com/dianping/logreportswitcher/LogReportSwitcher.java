package com.dianping.logreportswitcher;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Says whether a report type may be sent: the saved config (a JSON object of type to true/false,
 * from the ConfigStorage of EventBus) decides; a type it doesn't name keeps its default.
 */
public class LogReportSwitcher {

    public static class Holder {
        public static final LogReportSwitcher INSTANCE = new LogReportSwitcher();
    }

    public boolean isEnabled(String type, boolean defaultValue) {
        ConfigStorage storage = EventBus.getInstance().configStorage;
        String config = storage == null ? null : storage.getConfig();
        if (TextUtils.isEmpty(config) || type == null) {
            return defaultValue;
        }
        try {
            JSONObject modules = new JSONObject(config);
            return modules.has(type) ? modules.getBoolean(type) : defaultValue;
        } catch (Exception e) {
            LogUtils.logWarn("LogReportSwitcher", "bad config: " + e.getMessage());
            return defaultValue;
        }
    }
}
