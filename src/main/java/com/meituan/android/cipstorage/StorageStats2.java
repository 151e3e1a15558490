package com.meituan.android.cipstorage;

/**
 * What a clean task runs with: the clean levels of its category.
 */
public class StorageStats2 {

    private final StrategyConfig.CategoryConfig cleanConfig;

    public StorageStats2(StrategyConfig.CategoryConfig cleanConfig) {
        this.cleanConfig = cleanConfig;
    }

    public StrategyConfig.CategoryConfig getCleanConfig() {
        return cleanConfig;
    }
}
