/*
 * Narrows a map of feature name to cached results down to the names that FeatureConfig objects ask
 * for, and picks a message for an error. filterByConfigs merges the single-config results of
 * filterByConfig, so every returned key is a requested name that exists in the input.
 */
package com.meituan.android.common.aidata.feature.utils;

import com.meituan.android.common.aidata.cache.result.CacheResult2;
import com.meituan.android.common.aidata.feature.FeatureConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按查询条件从特征表里挑出结果
 */
public class FeatureMapUtils {

    /**
     * 只保留 config 所指的那一项；没有时返回空 Map
     */
    public static Map<String, List<CacheResult2>> filterByConfig(Map<String, List<CacheResult2>> features, FeatureConfig config) {
        Map<String, List<CacheResult2>> result = new HashMap<>();
        if (features == null || config == null) {
            return result;
        }
        String name = config.getName();
        // A name that is present with a null value is still copied, because containsKey rather
        // than get decides.
        if (name != null && features.containsKey(name)) {
            result.put(name, features.get(name));
        }
        return result;
    }

    public static Map<String, List<CacheResult2>> filterByConfigs(Map<String, List<CacheResult2>> features, List<FeatureConfig> configs) {
        Map<String, List<CacheResult2>> result = new HashMap<>();
        if (configs == null) {
            return result;
        }
        for (FeatureConfig config : configs) {
            // A null config in the list adds nothing, and a name requested twice is simply put
            // again.
            result.putAll(filterByConfig(features, config));
        }
        return result;
    }

    /**
     * 异常的信息；没有异常或异常没有信息时用 defaultMessage
     */
    public static String getErrorMessage(Exception e, String defaultMessage) {
        if (e == null || e.getMessage() == null || e.getMessage().length() == 0) {
            return defaultMessage;
        }
        return e.getMessage();
    }
}
