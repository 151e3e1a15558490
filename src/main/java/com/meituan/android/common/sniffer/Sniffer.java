package com.meituan.android.common.sniffer;

import java.util.HashMap;
import java.util.Map;

/**
 * The business monitor: successes and errors of a business step (operation,
 * type, scene), sent through {@link SnifferReporter}.
 */
public class Sniffer {

    private static final Sniffer INSTANCE = new Sniffer();

    public static Sniffer getInstance() {
        return INSTANCE;
    }

    /**
     * A normal event of business and module, counted weight times, with its log text.
     */
    public static void normal(String business, String module, String type, String describe, String log, long weight,
                              Map<String, String> extra) {
        SnifferReporter.report(SnifferReporter.TAG_NORMAL, business, module, type, describe, log, 0, counted(weight, extra));
    }

    /**
     * A problem of business and module ("smell"), counted count times, with its log text.
     */
    public static void smell(String business, String module, String type, String describe, String message, String log,
                             long count, Map<String, String> extra) {
        Map<String, String> fields = counted(count, extra);
        if (message != null) {
            fields.put("message", message);
        }
        SnifferReporter.report(SnifferReporter.TAG_ERROR, business, module, type, describe, log, 0, fields);
    }

    private static Map<String, String> counted(long count, Map<String, String> extra) {
        Map<String, String> fields = extra == null ? new HashMap<String, String>() : new HashMap<>(extra);
        fields.put("count", String.valueOf(count));
        return fields;
    }

    public void reportSuccess(String opCode, String type, String scenesName) {
        SnifferReporter.normal(opCode, type, scenesName);
    }

    public void reportSuccessWithValue(String opCode, String type, String scenesName, String scenesValue) {
        SnifferReporter.report(SnifferReporter.TAG_NORMAL, opCode, type, scenesName, scenesValue, null, 0, null);
    }

    public void reportError(String opCode, String type, String errorTag, String exception, String extra) {
        SnifferReporter.errorWithLog(opCode, type, errorTag, exception, extra);
    }

    public void reportNormal(String business, String module, String type) {
        SnifferReporter.normal(business, module, type);
    }

    public void reportAbnormal(String business, String module, String type) {
        SnifferReporter.error(business, module, type, null);
    }

    public void reportAbnormalWithMessage(String business, String module, String type, String message) {
        SnifferReporter.error(business, module, type, message);
    }
}
