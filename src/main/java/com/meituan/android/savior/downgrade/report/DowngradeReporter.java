package com.meituan.android.savior.downgrade.report;

import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.kitefly.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports what a downgrade did: its kind ("replace" or "cover") and the code of the outcome.
 */
public class DowngradeReporter {
    public static final String TAG = "savior_downgrade";

    public static void report(String type, int code) {
        Map<String, Object> optional = new HashMap<>();
        optional.put("type", type);
        optional.put("code", code);
        BabelReporter.log(new Log.Builder(type).tag(TAG).value(code).optional(optional).generalChannelStatus(true).build());
    }
}
