/*
 * Holds the loader strategy and the loader config values a provider starts with. fromMap lays a
 * map's values over a copy of QcsLocationClient.DEFAULT_CONFIG, and getRealConfig fills in default
 * values this config lacks. copy, equals, hashCode and toString look only at the strategy and the
 * values under KEYS, so a value stored under any other key is neither carried over nor compared.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk;

import android.text.TextUtils;

import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.loader.LoadConfigImpl;

import java.util.Map;

/**
 * Settings a location provider is started with: the loader strategy and the loader config values.
 */
public class LocationConfig {
    public static final String KEY_LOAD_STRATEGY = "loadStrategy";
    /**
     * The loader config keys this config knows; copy, equals and toString work on these.
     */
    public static final String[] KEYS = {"isNeedGps", "gpsMinTime", "deliverInterval",
            "gpsFixFirstWait", "business_id", "gpsMinDataTakeEffect"};

    public LoadConfig loadConfig;
    public LocationLoaderFactory.LoadStrategy loadStrategy;

    /**
     * True when every key of the map is a known key.
     */
    public static boolean isValidConfig(Map<String, Object> map) {
        // A null or empty map is never valid, so no config is built from nothing.
        if (map == null || map.isEmpty()) {
            return false;
        }
        for (String key : map.keySet()) {
            // The strategy key is accepted alongside KEYS; for example {"loadStrategy",
            // "gpsMinTime"} passes, while {"gpsMinTime", "foo"} fails on "foo".
            if (!KEY_LOAD_STRATEGY.equals(key) && !isKnownKey(key)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a config from the default one with the values of the map put over it.
     */
    public static LocationConfig fromMap(Map<String, Object> map) {
        LocationConfig config = QcsLocationClient.DEFAULT_CONFIG.copy();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // A null value is skipped, so the default's value for that key stays in place.
            if (entry.getValue() == null) {
                continue;
            }
            String value = String.valueOf(entry.getValue());
            if (KEY_LOAD_STRATEGY.equals(entry.getKey())) {
                // valueOf needs the exact name of a LoadStrategy constant and throws
                // IllegalArgumentException for any other string; isValidConfig checks only keys,
                // not this value.
                config.loadStrategy = LocationLoaderFactory.LoadStrategy.valueOf(value);
            } else if (isKnownKey(entry.getKey())) {
                // Values are stored as their String.valueOf text, so Boolean true becomes "true"
                // and Integer 1000 becomes "1000".
                config.loadConfig.set(entry.getKey(), value);
            }
        }
        return config;
    }

    public static boolean isKnownKey(String key) {
        for (String known : KEYS) {
            if (known.equals(key)) {
                return true;
            }
        }
        return false;
    }

    public LocationConfig copy() {
        LocationConfig config = new LocationConfig();
        config.loadStrategy = loadStrategy;
        // The copy gets its own LoadConfigImpl and never shares this one's loadConfig; a null
        // loadConfig here yields an empty one there.
        config.loadConfig = new LoadConfigImpl();
        if (loadConfig != null) {
            for (String key : KEYS) {
                String value = loadConfig.get(key);
                if (value != null) {
                    config.loadConfig.set(key, value);
                }
            }
        }
        return config;
    }

    /**
     * The config the loader is built from: a copy with the default strategy and values filled in
     * where this one has none.
     */
    public LocationConfig getRealConfig() {
        // Works on a copy, so this config is left unchanged.
        LocationConfig config = copy();
        LocationConfig defaults = QcsLocationClient.DEFAULT_CONFIG;
        if (config.loadStrategy == null) {
            config.loadStrategy = defaults.loadStrategy;
        }
        // When this is the default itself, its copy already holds every default value, so the
        // merge is skipped. Example: gpsMinTime "1000" here with no deliverInterval, and
        // deliverInterval "2000" in the default, gives gpsMinTime "1000" and deliverInterval
        // "2000".
        if (defaults != this && defaults.loadConfig != null) {
            for (String key : KEYS) {
                if (config.loadConfig.get(key) == null && defaults.loadConfig.get(key) != null) {
                    config.loadConfig.set(key, defaults.loadConfig.get(key));
                }
            }
        }
        return config;
    }

    public String getValue(String key) {
        return loadConfig == null ? null : loadConfig.get(key);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LocationConfig)) {
            return false;
        }
        LocationConfig other = (LocationConfig) o;
        if (loadStrategy != other.loadStrategy) {
            return false;
        }
        for (String key : KEYS) {
            // TextUtils.equals treats two nulls as equal, so a key missing on both sides matches;
            // a missing loadConfig reads as null for every key.
            if (!TextUtils.equals(getValue(key), other.getValue(key))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Built from the same strategy and KEYS values that equals compares, so equal configs hash
        // alike.
        int result = loadStrategy == null ? 0 : loadStrategy.hashCode();
        for (String key : KEYS) {
            String value = getValue(key);
            result = 31 * result + (value == null ? 0 : value.hashCode());
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("LocationConfig{");
        builder.append(KEY_LOAD_STRATEGY).append('=').append(loadStrategy);
        for (String key : KEYS) {
            builder.append(", ").append(key).append('=').append(getValue(key));
        }
        return builder.append('}').toString();
    }
}
