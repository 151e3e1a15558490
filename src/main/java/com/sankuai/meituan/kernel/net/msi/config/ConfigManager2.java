/*
 * Holds one process-wide MsiConfig, created lazily with double-checked locking on a volatile
 * field, and starting from the Builder defaults: enabled, with no request factory and no options.
 */
package com.sankuai.meituan.kernel.net.msi.config;

import android.support.annotation.NonNull;

/**
 * 持有当前msi配置的单例，默认使用Builder的默认配置
 */
public class ConfigManager2 {

    public static volatile ConfigManager2 instance;

    public MsiConfig config;

    public ConfigManager2() {
        config = new MsiConfig.Builder().build();
    }

    public static ConfigManager2 getInstance() {
        if (instance == null) {
            synchronized (ConfigManager2.class) {
                if (instance == null) {
                    instance = new ConfigManager2();
                }
            }
        }
        return instance;
    }

    public MsiConfig getConfig() {
        return this.config;
    }

    public void setConfig(@NonNull MsiConfig config) {
        // A null argument is ignored, so the previously held config stays in place.
        if (config != null) {
            this.config = config;
        }
    }
}
