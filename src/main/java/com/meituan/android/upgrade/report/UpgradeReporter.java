package com.meituan.android.upgrade.report;

import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.kitefly.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the events of the upgrade flow (dialog shown, buttons, downloads) to the log channel.
 */
public class UpgradeReporter {

    private static volatile UpgradeReporter instance;

    public static UpgradeReporter getInstance() {
        if (instance == null) {
            synchronized (UpgradeReporter.class) {
                if (instance == null) {
                    instance = new UpgradeReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Sends the event with its value (none counts as 1) and the caller's fields.
     */
    public void report(String event, Long value, Map<String, Object> customParams) {
        Map<String, Object> optional = customParams == null ? new HashMap<String, Object>() : new HashMap<>(customParams);
        BabelReporter.reportLog(new Log.Builder("").tag(event).value(value == null ? 1 : value)
                .optional(optional).build());
    }
}
