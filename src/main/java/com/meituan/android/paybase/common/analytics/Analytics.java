package com.meituan.android.paybase.common.analytics;

import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * The pay library's error reports, sent through the log reporter.
 */
public final class Analytics {
    public static final String TAG = "pay_error";

    private Analytics() {
    }

    public static void reportError(String message, String detail, Map<String, Object> extra) {
        Map<String, Object> optional = new HashMap<>();
        if (extra != null) {
            optional.putAll(extra);
        }
        optional.put("detail", detail);
        BabelLogger.log(new Log.Builder(String.valueOf(message)).tag(TAG).optional(optional).build());
    }

    public static void reportEvent(String bid, Map<String, Object> params) {
        BabelLogger.log(new Log.Builder(String.valueOf(bid)).tag("pay_event").optional(params).build());
    }

    public static void reportStatus(String key, int code) {
        Map<String, Object> optional = new HashMap<>();
        optional.put("code", code);
        BabelLogger.log(new Log.Builder(String.valueOf(key)).tag("pay_status").optional(optional).build());
    }

    /**
     * The parameters of one event.
     */
    public static class Builder {
        public final Map<String, Object> params = new HashMap<>();

        public Builder put(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public Builder build() {
            return this;
        }
    }
}
