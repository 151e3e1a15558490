package com.meituan.android.qcsc.business.config;

import com.meituan.android.qcsc.business.model.config.BlockConfigHolder;
import com.meituan.android.qcsc.business.model.config.DynamicSetting;
import com.meituan.android.qcsc.business.model.config.HornConfig;

/**
 * Hands out the settings that screens read as plain fields, taken from the current dynamic
 * setting of the city.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    /**
     * The blacklist settings of the current dynamic setting; null while none is loaded.
     */
    public BlockConfigHolder config;

    public static ConfigManager getInstance() {
        INSTANCE.refresh();
        return INSTANCE;
    }

    /**
     * The horn switches of the current location config (its defaults until one is loaded).
     */
    public HornConfig getConfig() {
        return HornConfig.from(CommonConfigManager.getInstance().getConfig());
    }

    private void refresh() {
        DynamicSetting setting = DynamicSettingManager.getInstance().getCurrentSetting();
        if (setting == null || setting.blacklistSetting == null) {
            config = null;
        } else if (config == null || config.driverBlockConfig != setting.blacklistSetting) {
            config = new BlockConfigHolder(setting.blacklistSetting);
        }
    }
}
