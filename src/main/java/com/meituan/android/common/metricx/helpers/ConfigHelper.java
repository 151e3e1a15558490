package com.meituan.android.common.metricx.helpers;

/**
 * Whether the metrics library is switched off by its config.
 */
public final class ConfigHelper {

    private static final ConfigHelper INSTANCE = new ConfigHelper();

    private volatile boolean disabled;

    public static ConfigHelper getInstance() {
        return INSTANCE;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
