package com.meituan.msc.config;

import android.support.annotation.Keep;

import com.meituan.msc.lib.interfaces.HornConfigHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Features turned on per app through Horn: each feature's name with the ids of the apps it is on
 * for ("*" for every app). A feature no list names is off (the key and the layout a guess: no
 * file gives them).
 */
public class AppFeatureConfig extends HornConfigHolder<AppFeatureConfig.Config> {
    public static final String HORN_KEY = "msc_app_feature_config";

    public static volatile AppFeatureConfig instance;

    @Keep
    public static class Config {
        public Map<String, List<String>> features = new HashMap<>();
    }

    public AppFeatureConfig() {
        super(HORN_KEY, Config.class);
    }

    public static AppFeatureConfig getInstance() {
        if (instance == null) {
            synchronized (AppFeatureConfig.class) {
                if (instance == null) {
                    instance = new AppFeatureConfig();
                }
            }
        }
        return instance;
    }

    public boolean isEnabled(String feature, String appId) {
        Config current = getConfig();
        List<String> apps = current != null && current.features != null ? current.features.get(feature) : null;
        return apps != null && appId != null && (apps.contains(appId) || apps.contains("*"));
    }
}
