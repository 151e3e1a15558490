package com.sankuai.meituan.oauth;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the app's registration with each third-party platform (by type, such as "sina");
 * a platform the app has no registration with gets an empty one.
 */
public class OauthManager {

    private static volatile OauthManager instance;

    private final Map<String, OauthConfig> configs = new HashMap<>();

    private OauthManager() {
    }

    public static OauthManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OauthManager.class) {
                if (instance == null) {
                    instance = new OauthManager();
                }
            }
        }
        return instance;
    }

    public synchronized OauthConfig getConfig(String type) {
        OauthConfig config = configs.get(type);
        if (config == null) {
            config = new OauthConfig();
            configs.put(type, config);
        }
        return config;
    }
}
