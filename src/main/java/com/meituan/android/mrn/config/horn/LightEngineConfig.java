/*
 * Decides per bundle whether it runs on QuickJS or V8, using a Horn remote config plus Arena A/B
 * experiments. The constructor first parses the cached Horn value into config, then
 * initQuickJsBundles checks each QuickJS-whitelisted bundle through getBundleEngineType and stores
 * the result in engineCache and quickJsBundles. Later lookups such as getEngineType only read that
 * cache and default to V8. markFallback and isBundleFallback share fallbackBundles under the
 * instance lock. isSnapshotEnabled asks the Arena "snapshot" parameter and otherwise defers to
 * MRNBoxConfig.
 */
package com.meituan.android.mrn.config.horn;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.mrn.common.MRNContextHolder;
import com.meituan.android.mrn.config.AppInfo;
import com.meituan.android.mrn.engine.MRNEngine;
import com.meituan.android.mrn.utils.JsonUtils;
import com.sankuai.meituan.abtestv2.ABTestManagerHolder;
import com.sankuai.meituan.abtestv2.mode.ABTestExperiment;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategyExtraBean;
import com.sankuai.meituan.abtestv2.utils.ABTestParamUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * QuickJS/V8 引擎选择配置管理
 *
 * - Horn 配置：回滚开关与 QuickJS 白名单
 * - Arena 实验：白名单内 bundle 的引擎类型由 engine_type 决定
 * - Arena 无实验 → V8
 */
public class LightEngineConfig {
    public static final String TAG = "MRNLightEngineConfig";
    public static final String HORN_KEY_PREFIX = "mrn_light_engine_config_android_";
    public static final String ARENA_KEY_PREFIX = "ab_arena_mrn_qjsv3_android_";
    public static final String SNAPSHOT_KEY = "snapshot";
    public static final String ENGINE_TYPE_KEY = "engine_type";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile LightEngineConfig instance;

    public Map<String, MRNEngine.EngineType> engineCache;
    public List<String> quickJsBundles;
    public List<String> fallbackBundles;
    /**
     * Null until a Horn value parses, and replaced as a whole by parseHornCache; every reader
     * treats null the same as rollbackQJS being true.
     */
    public volatile RemoteConfig config;

    public LightEngineConfig() {
        engineCache = new HashMap<>();
        quickJsBundles = new CopyOnWriteArrayList<>();
        fallbackBundles = new CopyOnWriteArrayList<>();
        // registerHorn must run before initQuickJsBundles, because initQuickJsBundles returns at
        // once while config is still null.
        registerHorn();
        initQuickJsBundles();
    }

    public static LightEngineConfig getInstance() {
        // The unsynchronized check skips the lock once the instance exists, and the check inside
        // the lock stops two threads from both constructing one.
        if (instance == null) {
            synchronized (LightEngineConfig.class) {
                if (instance == null) {
                    instance = new LightEngineConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 远程配置结构
     */
    public static class RemoteConfig {
        @SerializedName("rollbackQJS")
        private boolean rollbackQJS;                // 回滚开关（true = 全量 V8）

        @SerializedName("abWhiteMap")
        private Map<String, List<String>> abWhiteMap;  // ab白名单: 引擎 key → bundle 列表

        @SerializedName("enableInitialProperties")
        private boolean enableInitialProperties;    // 是否启用 initialProperties

        @SerializedName("enableMRNBoxUseArena")
        private boolean enableMRNBoxUseArena;       // 是否启用 Arena 控制 MRNBox 快照能力

    }

    /**
     * Returns early on a missing config, rollback, a disabled LightEngineSwitchConfig, or an empty
     * whitelist. Otherwise it caches every whitelisted bundle's resolved type, V8 results
     * included. Example: whitelist [a, b], where Arena maps a to QUICKJS and b has no experiment,
     * gives the cache {a: QUICKJS, b: V8}, quickJsBundles [a], and then the base bundle is added.
     */
    public final void initQuickJsBundles() {
        if (config == null || config.rollbackQJS) {

            return;
        }

        if (!LightEngineSwitchConfig.INSTANCE.isEnabled()) {

            return;
        }

        Map<String, List<String>> abWhiteMap = config.abWhiteMap;
        if (abWhiteMap == null || abWhiteMap.isEmpty()) {

            return;
        }

        List<String> qjsBundles = abWhiteMap.get(MRNEngine.EngineType.QUICKJS.getKey());
        if (qjsBundles == null || qjsBundles.isEmpty()) {

            return;
        }

        for (String bundleName : qjsBundles) {
            MRNEngine.EngineType engineType = getBundleEngineType(bundleName);
            addToEngineCache(bundleName, engineType);
        }


        // quickJsBundles is non-empty only if some bundle resolved to QUICKJS. The shared base
        // bundle is then forced to QUICKJS as well.
        if (!quickJsBundles.isEmpty()) {
            addToEngineCache(LightEngineUtils.BASE_BUNDLE_NAME, MRNEngine.EngineType.QUICKJS);

        }
    }

    public final void addToEngineCache(String bundleName, MRNEngine.EngineType engineType) {
        if (TextUtils.isEmpty(bundleName) || engineType == null) {
            return;
        }

        LightEngineUtils.logBundleMessage(TAG, "arena策略addToEngineCache", bundleName + " " + engineType);

        // A later call for the same name overwrites the cached type. quickJsBundles only grows,
        // and the contains check keeps it free of duplicates.
        engineCache.put(bundleName, engineType);
        if (MRNEngine.EngineType.isSame(engineType, MRNEngine.EngineType.QUICKJS)
            && !quickJsBundles.contains(bundleName)) {
            quickJsBundles.add(bundleName);

        }
    }

    /**
     * 是否启用 initialProperties
     */
    public boolean isEnableInitialProperties() {
        return config != null && config.enableInitialProperties;
    }

    /**
     * 是否在 Arena 允许使用 MRNBox 快照能力
     */
    public boolean isSnapshotEnabled(String bundleName) {
        if (TextUtils.isEmpty(bundleName)) {
            return false;
        }

        try {
            // Arena is consulted only when enableMRNBoxUseArena is set. A present "snapshot" value
            // decides the result outright: 1 gives true, and 0 or anything else gives false with
            // no MRNBoxConfig fallback. A missing key, a null context, or an exception falls
            // through to MRNBoxConfig.
            if (config != null && config.enableMRNBoxUseArena) {
                String arenaKey = getArenaKey(bundleName);

                Context context = MRNContextHolder.getContext();
                if (context != null) {
                    ABTestExperiment experiment = ABTestManagerHolder.getInstance(context).getExperiment(arenaKey);
                    if (experiment != null && experiment.paramsMap != null && experiment.paramsMap.containsKey(SNAPSHOT_KEY)) {
                        Integer value = ABTestParamUtils.getValueFromMap(experiment.paramsMap, SNAPSHOT_KEY, Integer.class);
                        return Objects.equals(value, 1);
                    }
                }
            }
        } catch (Throwable t) {
            FLog.v("MRNLightEngineConfig@enableUseMRNBox", "Failed to get snapshot from Arena for bundle: " + bundleName, t);
        }

        return MRNBoxConfig.INSTANCE.shouldUseMRNBoxBundle(bundleName);
    }


    /**
     * Synchronized together with markFallback. The result is true only when the bundle is marked
     * and also cached as QUICKJS, so a marked bundle that is absent from the cache returns false.
     */
    public synchronized boolean isBundleFallback(String bundleName) {
        if (TextUtils.isEmpty(bundleName)) {
            return false;
        }
        MRNEngine.EngineType engineType = getEngineType(bundleName);
        return fallbackBundles.contains(bundleName) && engineType == MRNEngine.EngineType.QUICKJS;
    }

    /**
     * Drops everything from the first '#' on, so "foo#page" and "foo" share the key
     * ab_arena_mrn_qjsv3_android_foo.
     */
    private static String getArenaKey(String bundleName) {
        String pureBundleName = bundleName;
        if (bundleName.contains("#")) {
            pureBundleName = bundleName.substring(0, bundleName.indexOf("#"));
        }
        return ARENA_KEY_PREFIX + pureBundleName;
    }

    /**
     * 从 Arena 远程实验系统获取策略
     */
    public final ABTestExperiment getArenaStrategy(String bundleName) {
        if (TextUtils.isEmpty(bundleName)) {
            return null;
        }

        String arenaKey = getArenaKey(bundleName);

        Context context = MRNContextHolder.getContext();
        if (context == null) {
            FLog.o0(TAG, "Context is null, cannot get Arena strategy for bundle: " + bundleName);
            return null;
        }

        // Returns null when the context is unavailable or no experiment matches the key.
        return ABTestManagerHolder.getInstance(context).getExperiment(arenaKey);
    }

    /**
     * 从 Arena 的 paramsMap 中提取 engine_type 字段
     */
    public final MRNEngine.EngineType getArenaEngineType(String bundleName) {
        if (TextUtils.isEmpty(bundleName)) {
            return null;
        }

        try {
            ABTestExperiment experiment = getArenaStrategy(bundleName);
            if (experiment == null) {
                return null;
            }

            // The integer engine_type goes through EngineType.fromValue. No experiment, a null
            // value, or any exception yields null, which getBundleEngineType turns into V8.
            HashMap<String, ABTestStrategyExtraBean> paramsMap = experiment.paramsMap;
            Integer engineTypeValue = ABTestParamUtils.getValueFromMap(paramsMap, ENGINE_TYPE_KEY, Integer.class);
            if (engineTypeValue != null) {
                return MRNEngine.EngineType.fromValue(engineTypeValue);
            }
        } catch (Throwable t) {
            FLog.v(TAG, "Failed to get engine type from Arena for bundle: " + bundleName, t);
        }
        return null;
    }

    /**
     * 获取缓存中 bundle 的引擎类型，默认 V8
     */
    public MRNEngine.EngineType getEngineType(String bundleName) {
        if (TextUtils.isEmpty(bundleName)) {
            return MRNEngine.EngineType.V8;
        }
        if (engineCache.containsKey(bundleName)) {
            return engineCache.get(bundleName);
        }
        return MRNEngine.EngineType.V8;
    }

    /**
     * 根据配置判断 bundle 是否应该走 QuickJS 引擎
     */
    public MRNEngine.EngineType getBundleEngineType(String bundleName) {
        if (TextUtils.isEmpty(bundleName)) {
            return MRNEngine.EngineType.V8;
        }

        // 回滚开关打开 → V8
        if (config == null || config.rollbackQJS) {
            return MRNEngine.EngineType.V8;
        }

        // 判断是否在 abWhiteMap 的 QuickJS 白名单中
        Map<String, List<String>> map = config.abWhiteMap;
        if (map != null && map.containsKey(MRNEngine.EngineType.QUICKJS.getKey())) {
            List<String> whiteList = map.get(MRNEngine.EngineType.QUICKJS.getKey());

            if (whiteList != null && whiteList.contains(bundleName)) {
                // bundle 在白名单中，检查 Arena 策略
                MRNEngine.EngineType arenaStrategy = getArenaEngineType(bundleName);
                if (arenaStrategy != null) {

                    return arenaStrategy;
                }
                // Arena 无实验 → V8
                return MRNEngine.EngineType.V8;
            }
        }

        // 不在白名单 → V8
        return MRNEngine.EngineType.V8;

    }

    /**
     * 获取所有支持 QuickJS 的 bundle 列表
     */
    public List<String> getQuickJsBundles() {
        // Returns the live list, not a copy, so callers see later additions; CopyOnWriteArrayList
        // iterators work on a snapshot taken when iteration starts.
        if (config == null || config.rollbackQJS) {
            return Collections.emptyList();
        }
        return quickJsBundles;
    }

    /**
     * Empty input leaves config unchanged. A parse failure is logged and also keeps the previous
     * config.
     */
    public final void parseHornCache(String cache, String key, boolean isFirst) {
        if (TextUtils.isEmpty(cache))
            return;
        // 解析 Horn 配置并应用
        try {
            config = JsonUtils.getGson().fromJson(cache, RemoteConfig.class);

        } catch (Throwable t) {
            FLog.v(TAG, String.format("Failed to parse horn cache data with key %s ++ %s",
                    key, isFirst), t);
        }
    }

    public final void registerHorn() {
        // The key is per app, e.g. HORN_KEY_PREFIX followed by the value of AppInfo's getAppName.
        final String hornKey = HORN_KEY_PREFIX + AppInfo.getInstance().getAppName();
        Horn.register(hornKey, (isEmpty, data) -> onHornChanged(isEmpty, data));
        // Parses the locally cached value synchronously so config is set before the constructor
        // calls initQuickJsBundles.
        parseHornCache(Horn.accessCache(hornKey), hornKey, false);
    }

    /**
     * 标记 bundle 为 fallback 模式
     */
    public synchronized void markFallback(String bundleName) {
        if (TextUtils.isEmpty(bundleName)) {
            return;
        }

        // The contains check keeps the list free of duplicates, and the lock makes the check and
        // the add atomic with respect to isBundleFallback.
        if (!fallbackBundles.contains(bundleName)) {
            fallbackBundles.add(bundleName);

            FLog.J(TAG, "Bundle marked for fallback: " + bundleName);
        }
    }

    /**
     * Uses the same rollback gate as getQuickJsBundles, so rollback reports no QuickJS bundles
     * even when the list is populated.
     */
    public boolean hasQuickJsBundles() {
        if (config == null || config.rollbackQJS) {
            return false;
        }
        return quickJsBundles != null && !quickJsBundles.isEmpty();
    }

    /**
     * Called by the Horn listener registered in registerHorn with the update's empty flag and
     * payload.
     */
    public static void onHornChanged(boolean isEmpty, String data) {


    }
}
