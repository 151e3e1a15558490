/*
 * Turns the numeric failure codes of the locate request into readable reasons, and passes request
 * and regeo outcomes to SnifferReporter as SnifferModel records. The static table is filled once,
 * when the class loads. appendError looks a code up in that table and reports an error under
 * module gears_location_request. The regeo methods report under module regeo.
 */
package com.meituan.android.common.locate.platform.sniffer;

import java.util.HashMap;
import java.util.Map;

/**
 * The error codes of a locate request and their meaning, and the reports of request and regeo
 * errors.
 */
public class SnifferErrorProvider {
    /**
     * Keyed by failure codes 1 to 10 and filled only in the static block; any other code has no
     * entry.
     */
    public static final Map<Integer, String> failedMap = new HashMap<>();

    static {
        failedMap.put(1, "request holder is empty");
        failedMap.put(2, "request build exception");
        failedMap.put(3, "request error");
        failedMap.put(4, "response json exception");
        failedMap.put(5, "response fail");
        failedMap.put(6, "response parse exception");
        failedMap.put(7, "response handle error");
        failedMap.put(8, "context is null");
        failedMap.put(9, "no permission");
        failedMap.put(10, "socket exception");
    }

    public static void appendError(String msg) {
        // Defaults to code 6, so the reason reported is "response parse exception".
        appendError(msg, 6);
    }

    public static void appendError(String msg, int code) {
        // An unknown code such as 42 has no entry and is reported with reason "42"; msg becomes
        // the description and the log stays empty.
        String reason = failedMap.get(code);
        SnifferReporter.error(new SnifferReporter.SnifferModel("gears_location_request", reason == null ? String.valueOf(code) : reason, msg, ""));
    }

    public static void onRegeoSuccess() {
        SnifferReporter.common(new SnifferReporter.SnifferModel("regeo", "success"));
    }

    public static void onRegeoFailed(String msg) {
        SnifferReporter.error(new SnifferReporter.SnifferModel("regeo", "failed", msg, ""));
    }
}
