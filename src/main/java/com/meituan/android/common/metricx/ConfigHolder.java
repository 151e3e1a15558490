package com.meituan.android.common.metricx;

import com.meituan.crashreporter.CrashConfig;

/**
 * The configs that the metrics SDK was given.
 */
public final class ConfigHolder {

    public static volatile CrashConfig crashConfig;

    private ConfigHolder() {
    }
}
