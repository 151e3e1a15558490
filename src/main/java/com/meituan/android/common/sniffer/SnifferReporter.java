package com.meituan.android.common.sniffer;

import android.content.Context;

import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.kitefly.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Business monitor: records that a business module saw a normal event or a problem of some type,
 * and sends it through the log reporter.
 */
public final class SnifferReporter {

    public static final String TAG_NORMAL = "sniffer_normal";
    public static final String TAG_ERROR = "sniffer_error";

    /** The account whose user id the reports carry; none until the app sets one. */
    private static volatile SnifferAccount account;

    private SnifferReporter() {
    }

    /**
     * Sets the account whose user id each later report carries.
     */
    public static void setAccount(Context context, SnifferAccount accountProvider) {
        account = accountProvider;
    }

    public static void report(String tag, String business, String module, String type, String describe, String log,
                              long aliveTime, Map<String, String> extra) {
        Map<String, Object> optional = new HashMap<>();
        optional.put("business", business);
        optional.put("module", module);
        optional.put("type", type);
        if (describe != null) {
            optional.put("describe", describe);
        }
        if (aliveTime > 0) {
            optional.put("aliveTime", aliveTime);
        }
        if (extra != null) {
            optional.putAll(extra);
        }
        SnifferAccount current = account;
        if (current != null) {
            optional.put("userId", current.getUserId());
        }
        BabelReporter.reportLog(new Log.Builder(log).tag(tag).optional(optional).generalChannelStatus(true).build());
    }

    /**
     * A normal event.
     */
    public static void normal(String business, String module, String type) {
        report(TAG_NORMAL, business, module, type, null, null, 0, null);
    }

    /**
     * A problem, with its description.
     */
    public static void error(String business, String module, String type, String describe) {
        report(TAG_ERROR, business, module, type, describe, null, 0, null);
    }

    /**
     * A problem that lasted the given time, with extra fields.
     */
    public static void errorWithTime(String business, String module, String type, String describe, long aliveTime, Map<String, String> extra) {
        report(TAG_ERROR, business, module, type, describe, null, aliveTime, extra);
    }

    /**
     * A problem with extra fields.
     */
    public static void errorWithExtra(String business, String module, String type, String describe, Map<String, String> extra) {
        report(TAG_ERROR, business, module, type, describe, null, 0, extra);
    }

    /**
     * A problem with its log text.
     */
    public static void errorWithLog(String business, String module, String type, String describe, String log) {
        report(TAG_ERROR, business, module, type, describe, log, 0, null);
    }

    /**
     * A problem with its log text, that lasted the given time.
     */
    public static void errorWithLogAndTime(String business, String module, String type, String describe, String log, long aliveTime) {
        report(TAG_ERROR, business, module, type, describe, log, aliveTime, null);
    }

    /**
     * A problem with its log text and extra fields.
     */
    public static void errorWithLogAndExtra(String business, String module, String type, String describe, String log, Map<String, String> extra) {
        report(TAG_ERROR, business, module, type, describe, log, 0, extra);
    }

    /**
     * A crash-like problem: its description and stack.
     */
    public static void exception(String module, String type, String describe, String stack) {
        report(TAG_ERROR, "exception", module, type, describe, stack, 0, null);
    }
}
