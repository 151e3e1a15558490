package com.meituan.android.paycommon.lib.utils;

import com.meituan.android.paybase.utils.PayLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the failures of a pay flow in the pay log, with the page they happened on.
 */
public final class TraceAnalyzer {

    private TraceAnalyzer() {
    }

    public static void recordPayFailure(String tag, String message, String errorCode, Class<?> page) {
        Map<String, Object> info = new HashMap<>();
        info.put("code", errorCode);
        info.put("page", page == null ? "" : page.getSimpleName());
        PayLogger.reportError(tag + "_pay_failure", message, info);
    }
}
