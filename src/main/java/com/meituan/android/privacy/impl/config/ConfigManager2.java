/*
 * Serves privacy config lookups during launch. getConfig answers from the in-memory cache first,
 * returns null for excluded keys, and otherwise asks the delegate. For monitored calls it records
 * which keys the delegate resolved and which it did not, in two capped LruCacheSets.
 * saveLaunchState later re-reads the resolved keys from the delegate and writes them, with the
 * unresolved key names, to the LaunchStore. updateConfigs and addExcludedKeys replace the cache
 * and the exclusion set with enlarged copies.
 */
package com.meituan.android.privacy.impl.config;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.meituan.android.privacy.interfaces.config.ConfigEntry;
import com.meituan.android.privacy.interfaces.config.ConfigValue;
import com.sankuai.common.utils.ProcessUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class ConfigManager2 implements ConfigSource {
    public static final String HASH_KEY = "hash";
    public static final String CONFIG_KEY = "config";
    public static final String POLICY_KEY = "policy";
    public static final String REG_STATUS_KEY = "reg_status";
    public static final int DEFAULT_CACHE_SIZE = 30;

    /**
     * 启动过程中调用了，但是没有在配置文件中注册的 key
     */
    public LruCacheSet<String> unregistered = new LruCacheSet<>(DEFAULT_CACHE_SIZE);
    /**
     * 启动过程中调用了的在配置文件中注册的 key
     */
    public LruCacheSet<String> preloadKeys = new LruCacheSet<>(DEFAULT_CACHE_SIZE);
    public Set<String> excludedKeys;
    @NonNull
    public ConfigSource delegate;
    @NonNull
    public Context context;

    public LocalConfig settings;
    public LaunchStore store;
    /**
     * Starts as the same map object as settings.configs; updateConfigs replaces it with a merged
     * copy, and after that the two no longer share state.
     */
    public Map<String, ConfigItem> configCache;

    public ConfigManager2(@NonNull ConfigSource delegate,
                          @NonNull Context context,
                          @NonNull LocalConfig settings,
                          LaunchStore store) {
        excludedKeys = Collections.emptySet();
        this.delegate = delegate;
        this.context = context;
        this.settings = settings;
        this.store = store;

        configCache = settings.configs;
        this.excludedKeys = settings.excludedKeys;
    }

    @Override
    public ConfigItem getConfig(String key, boolean monitor) {
        ConfigItem config = configCache.get(key);
        // Cache hits return before the monitor bookkeeping, so a cached key is never recorded in
        // preloadKeys or unregistered.
        if (config != null) {
            return config;
        }
        //黑名单
        if (excludedKeys.contains(key)) {
            return null;
        }
        config = delegate.getConfig(key, monitor);
        //在启动阶段获取了该 key 的配置
        if (monitor) {
            // Both recordings use the capped add, so each set stops taking new keys once 30
            // distinct keys have been added this way.
            if (config != null) {
                preloadKeys.add(key, true);
            } else {
                unregistered.add(key, true);
            }
        }
        return config;
    }

    @NonNull
    @Override
    public ConfigValue getConfigOrDefault(String key) {
        // A null settings gives an empty value instead of a lookup.
        if (settings == null) {
            return ConfigValue.empty();
        } else {
            return settings.lookup(key);
        }
    }

    public void addExcludedKeys(Set<String> keys) {
        // Builds a new set instead of adding to excludedKeys, which may be the immutable empty set
        // or the settings' own set; the field then points at the merged copy.
        HashSet<String> targetSet = new HashSet<>();
        targetSet.addAll(excludedKeys);
        targetSet.addAll(keys);
        excludedKeys = targetSet;
        for (String key : keys) {
            // Uncapped add: these keys go in even after the 30-key limit is reached, and they may
            // evict the least recently used entry.
            unregistered.add(key, false);
        }
    }

    @Override
    public LaunchStore.RegStatus getConfigStatus(String key) {
        return delegate.getConfigStatus(key);
    }

    @Override
    public String getVersion() {
        return settings.version;
    }

    @WorkerThread
    public void saveLaunchState() throws JSONException {
        // Outside the main process, nothing is written.
        if (!ProcessUtils.isMainProcess(context)) {
            return;
        }
        final Map<String, ConfigItem> additional = new HashMap<>();

        Set<String> keys = preloadKeys.snapshotKeys();
        for (String key : keys) {
            // monitor is false so re-fetching adds nothing to the sets being saved; keys for which
            // the delegate now returns null are left out.
            final ConfigItem item = delegate.getConfig(key, false);
            if (item != null) {
                additional.put(key, item);
            }
        }
        System.out.println("LDK: 启动过程中需要预先加载的配置: " + preloadKeys.toString());
        System.out.println("LDK: 启动过程中使用到的未注册配置: " + unregistered.toString());
        store.storage.setBytes("additional_launch", store.serialize(additional));
        store.storage.setStringSet("not_registered", unregistered.snapshotKeys());
    }

    /**
     * 将配置合并到缓存
     */
    public void updateConfigs(Map<String, ConfigItem> configs) {
        Map<String, ConfigItem> newConfig = new HashMap<>();
        newConfig.putAll(configCache);
        // Incoming entries override cached ones: a cache of {a:1} merged with {a:2, b:3} gives
        // {a:2, b:3}.
        newConfig.putAll(configs);
        configCache = newConfig;
        for (String key : configs.keySet()) {
            // Uncapped add, so pushed keys are recorded even when preloadKeys has reached its
            // limit.
            preloadKeys.add(key, false);
        }
    }

    @Override
    public ConfigEntry createConfigEntry(ConfigItem item, String key, String state) {
        return ConfigFactory.create(key, state, settings.globalConfig, item);
    }
}
