package com.meituan.android.savior.downgrade;

/**
 * Holds the downgrade setup; until the host sets one, debug is off and no prefix is replaced.
 */
public class DowngradeManager {

    private static final DowngradeManager INSTANCE = new DowngradeManager();

    private volatile DowngradeConfig config = new DowngradeConfig(false, null);

    public static DowngradeManager getInstance() {
        return INSTANCE;
    }

    public DowngradeConfig getConfig() {
        return config;
    }

    public void setConfig(DowngradeConfig config) {
        if (config != null) {
            this.config = config;
        }
    }
}
