package com.meituan.android.qcsc.business.config;

import com.meituan.android.qcsc.business.model.config.ConfigModel;

/**
 * Holds the business config of the home and trip pages; its defaults until one is loaded.
 */
public class ConfigManager2 {
    private static final ConfigManager2 INSTANCE = new ConfigManager2();

    private ConfigModel config = new ConfigModel();

    public static ConfigManager2 getInstance() {
        return INSTANCE;
    }

    public ConfigModel getConfig() {
        return config;
    }

    /**
     * Back to the defaults, until a config is loaded again.
     */
    public void reset() {
        config = new ConfigModel();
    }
}
