/*
 * Reads the business config kept by Horn under CONFIG_KEY and parses it with Gson into the class
 * the caller asks for. An empty cache, or JSON that fails to parse, yields null.
 */
package com.meituan.android.neohybrid.app.base.service;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.neohybrid.protocol.services.AnalyticsService;
import com.meituan.android.neohybrid.protocol.utils.GsonProvider;

/**
 * Reads the container's business config from the Horn cache.
 */
public class AnalyticsServiceImpl implements AnalyticsService {
    public static final String CONFIG_KEY = "neo_container_business_config_android";

    @Override
    public <T> T get(Class<T> clazz) {
        String config = Horn.accessCache(CONFIG_KEY);
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            return GsonProvider.getGson().fromJson(config, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
