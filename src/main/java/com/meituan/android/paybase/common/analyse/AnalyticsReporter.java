package com.meituan.android.paybase.common.analyse;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports pay events by bid and caught exceptions, through {@link AnalyseUtils}.
 */
public final class AnalyticsReporter {

    private AnalyticsReporter() {
    }

    public static void report(String bid, Map<String, Object> params) {
        AnalyseUtils.logEvent(bid, params);
    }

    public static void reportException(Throwable throwable, String scene, Map<String, Object> extra) {
        AnalyseUtils.reportException(throwable, scene, extra);
    }

    /**
     * Collects the parameters of one event; {@code params} and {@code values} are the same map.
     */
    public static class AnalyticsEventBuilder {
        public final Map<String, Object> params = new HashMap<>();
        public final Map<String, Object> values = params;

        public AnalyticsEventBuilder param(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public AnalyticsEventBuilder put(String key, Object value) {
            return param(key, value);
        }
    }
}
