package com.meituan.android.paybase.helper;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.paybase.utils.GsonUtils2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A Horn config of the pay library by its name: the latest value Horn delivers, or Horn's cached
 * copy before that, read as JSON into the type asked for.
 */
public class ConfigCenter {
    private static final Map<String, ConfigCenter> instances = new ConcurrentHashMap<>();

    public final String name;
    public volatile String value;

    public ConfigCenter(String name) {
        this.name = name;
    }

    public static ConfigCenter getInstance(String name) {
        return instances.computeIfAbsent(name, ConfigCenter::new);
    }

    /**
     * Drops the value read so far and registers for the config's updates.
     */
    public void registerDefault() {
        value = null;
        Horn.register(name, (enable, result) -> {
            if (enable) {
                value = result;
            }
        });
    }

    /**
     * The config read into the type; null when there is none or it does not parse.
     */
    public <T> T getOrFetch(TypeToken<T> type) {
        String config = value;
        if (TextUtils.isEmpty(config)) {
            config = Horn.accessCache(name);
        }
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            return GsonUtils2.getFixedNumberGson().fromJson(config, type.getType());
        } catch (Exception e) {
            return null;
        }
    }
}
