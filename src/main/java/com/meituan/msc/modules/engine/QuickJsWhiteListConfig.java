/*
 * Holds a process-wide QuickJS configuration taken from one Horn key: a map from biz id to
 * arenaKey, and the set of biz ids flagged forceQuickJS. The lazily created singleton registers a
 * Horn listener and then parses Horn's cached value. Each later non-empty update is parsed and
 * reported to EngineManager. Parsing builds new collections and assigns both only after the whole
 * JSON is read without error.
 */
package com.meituan.msc.modules.engine;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.msc.modules.reporter.ReporterLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 管理 QuickJS 白名单配置（Horn 远程配置）
 */
public class QuickJsWhiteListConfig {

    // ===================== Constants =====================

    /**
     * Horn 配置 Key
     */
    public static final String HORN_CONFIG_KEY = "msc_quickjs_biz_whiteList_config";

    // ===================== 单例 =====================

    public static volatile QuickJsWhiteListConfig instance;

    // ===================== Horn 远程配置数据 =====================

    /**
     * ArenaKey 配置（abTest）
     */
    public Map<String, String> arenaKeys;

    /**
     * 强制走 QuickJS 的业务
     */
    public volatile Set<String> forceQuickJsBizIds;

    // ===================== 构造函数 =====================

    public QuickJsWhiteListConfig() {
        // Empty defaults, so the getters return non-null collections before any config is parsed.
        arenaKeys = Collections.emptyMap();
        forceQuickJsBizIds = new HashSet<>();

        // 注册Horn 远程配置监听
        Horn.register(HORN_CONFIG_KEY, new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                if (b && !TextUtils.isEmpty(s)) {
                    parseConfig(s);
                    notifyQuickJsChanged();
                }
            }
        });

        loadCachedConfig();
    }

    // ===================== 单例 =====================

    /**
     * 获取单例
     */
    public static QuickJsWhiteListConfig getInstance() {
        // Double-checked locking on the volatile field, so the constructor runs at most once.
        if (instance == null) {
            synchronized (QuickJsWhiteListConfig.class) {
                if(instance == null) {
                    instance = new QuickJsWhiteListConfig();
                }
            }
        }
        return instance;
    }

    // ===================== 配置加载 =====================

    /**
     * 解析配置
     */
    public final void parseConfig(String config) {
        // Null or empty input keeps the current values.
        if (TextUtils.isEmpty(config)) {
            return;
        }

        try {
            JSONObject configJson = new JSONObject(config);
            Map<String, String> arenaKeys = new HashMap<>();

            // The forced set is rebuilt and published together with the arena map.
            Set<String> forceQuickJsBizIds = new HashSet<>();

            // Top level is keyed by biz id, each value an object with an optional arenaKey string
            // and forceQuickJS boolean; {"a":{"arenaKey":"k","forceQuickJS":true}} maps a to k and
            // adds a to the set.
            Iterator<String> keys = configJson.keys();
            while (keys.hasNext()) {
                String bizId = keys.next();
                // A non-object value or a wrongly typed field throws and discards the whole parse.
                JSONObject bizConfig = configJson.getJSONObject(bizId);

                // 提取 ArenaKey
                if (bizConfig.has("arenaKey")) {
                    arenaKeys.put(bizId, bizConfig.getString("arenaKey"));
                }

                // 强制走 QuickJS
                if (bizConfig.has("forceQuickJS")) {
                    boolean forceQuickJS = bizConfig.getBoolean("forceQuickJS");
                    if (forceQuickJS) {
                        forceQuickJsBizIds.add(bizId);
                    }
                }
            }

            // New objects are assigned, so readers that hold the old map or set keep them
            // unchanged.
            this.arenaKeys = arenaKeys;
            this.forceQuickJsBizIds = forceQuickJsBizIds;
        } catch (Exception e) {
            // On failure the old arena map and forced set stay.
            ReporterLogger.logError("MSCHornQuickJSWhiteListConfig","Failed to parse QuickJS config");
        }
    }

    /**
     * 加载缓存的配置
     */
    public final void loadCachedConfig() {
        // Reads Horn's local cache so values exist before any remote update; a null or empty
        // result leaves the defaults.
        String cachedConfig = Horn.accessCache(HORN_CONFIG_KEY);
        parseConfig(cachedConfig);
    }


    /**
     * 获取强制走 QuickJS 的业务 ID 列表
     */
    public static Set<String> getForceQuickJsIds() {
        // Returns the live set, not a copy; a later parse replaces the field, not this set.
        return getInstance().forceQuickJsBizIds;
    }

    /**
     * 获取 ArenaKey 配置
     */
    public static Map<String, String> getArenaKeys() {
        return getInstance().arenaKeys;
    }

    /**
     * 通知 QuickJS 配置变化
     */
    public final void notifyQuickJsChanged() {
        // Triggered from the Horn callback after each non-empty update, not by the cache load in
        // the constructor.
        EngineManager.onQuickJsConfigChanged();
    }
}
