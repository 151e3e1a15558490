package com.meituan.metrics.config;

import android.text.TextUtils;

/**
 * The monitors' settings; every named page is sampled.
 */
public class MetricsConfig {

    private static final MetricsConfig INSTANCE = new MetricsConfig();

    public static MetricsConfig getInstance() {
        return INSTANCE;
    }

    public boolean isPageEnabled(String pageName) {
        return !TextUtils.isEmpty(pageName);
    }
}
