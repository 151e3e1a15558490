/*
 * Lazily created singleton that answers a config request at once from what ConfigManager already
 * holds under the current package config name. It reports success when a value exists and failure
 * with code -102 otherwise, and it always reports that no load was triggered.
 */
package com.meituan.android.common.aidata.resources.config;

import com.meituan.android.common.aidata.config.ConfigManager;
import com.meituan.android.common.aidata.raptoruploader.RaptorUploadResult;

/**
 * 资源包配置的请求：配置由 horn 下发，horn 不在构建里，请求不会拉起加载，按当前有没有资源包配置回答
 */
public class ConfigManager2 {
    private static volatile ConfigManager2 instance;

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

    public void requestConfig(ConfigCallback callback) {
        ConfigManager configManager = ConfigManager.getInstance();
        boolean hasConfig = configManager.getHornConfig(ResourceConfigManager.configName()) != null;
        if (callback != null) {
            callback.onConfigLoaded(hasConfig, false, hasConfig ? null : new RaptorUploadResult("config not loaded", "-102"));
        }
    }
}
