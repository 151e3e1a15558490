package com.meituan.android.paybase.common.analyse;

import java.util.HashMap;

/**
 * Base of the pay library's analytics reports.
 */
public class BaseAnalyseReporter {

    /**
     * Collects the parameters of one report.
     */
    public static class AnalyseParamBuilder {
        public HashMap<String, Object> params = new HashMap<>();

        public AnalyseParamBuilder add(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public AnalyseParamBuilder put(String key, Object value) {
            return add(key, value);
        }

        public HashMap<String, Object> build() {
            return params;
        }
    }
}
