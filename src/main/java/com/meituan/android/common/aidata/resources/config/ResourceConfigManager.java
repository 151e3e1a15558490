/*
 * Parses resource config JSON and keeps state derived from it: CEP items by biz, bundle lists by
 * biz, and per-list bundle maps by name. handleConfigDataResponse is the one writer; it rebuilds
 * everything from parseResourceList and swaps the CEP registrations in AIDispatcher. The grouped
 * getters return copies, while the per-list maps are the live ones from the last rebuild. Example:
 * {"feature_src_list":{"b":["c1"]},"c1":"2"} yields one CEP c1@2 under biz b.
 */
package com.meituan.android.common.aidata.resources.config;

import com.meituan.android.common.aidata.ai.bundle.download.update.UpdateBundleInfo;
import android.text.TextUtils;

import com.meituan.android.common.aidata.ai.AIDispatcher;
import com.meituan.android.common.aidata.config.ConfigManager;
import com.meituan.android.common.aidata.config.FeatureSwitch;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 资源配置：处理 horn 下发（或调试工具推送）的资源配置。配置里各类资源按业务列出名字
 * （"feature_src_list": {biz: [name, ...]}，也可以是字符串 "{biz=[name, ...]}"），名字对应的版本在顶层；
 * 其中的 CEP 资源登记到调度，上一份配置里有、这一份没有的从调度移除
 */
public class ResourceConfigManager {
    public static final String CEP_LIST_KEY = "feature_src_list";

    private static volatile ResourceConfigManager instance;

    // 业务到它的 CEP 资源，来自最近一次处理的配置
    private final Map<String, List<CepCacheItem>> allCepConfig = new ConcurrentHashMap<>();

    // 各类资源包（CEP 以外）：业务到它的包，来自最近一次处理的配置
    private final Map<String, List<UpdateBundleInfo>> allResourceConfig = new ConcurrentHashMap<>();
    // 各资源列表（配置项名）里的包，按包名
    private final Map<String, Map<String, UpdateBundleInfo>> bundleCacheMaps = new ConcurrentHashMap<>();
    // 最近一次处理的配置原文
    private volatile String configData;
    /**
     * Keys of the non-CEP lists. Each gets its own map in bundleCacheMaps on every rebuild, even
     * when the config lacks that list.
     */
    private static final String[] BUNDLE_LIST_KEYS = {"js_src_list", "js_feature_src_list", "ml_src_list", "custom_js_src_list"};

    public static ResourceConfigManager getInstance() {
        if (instance == null) {
            synchronized (ResourceConfigManager.class) {
                if (instance == null) {
                    instance = new ResourceConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * The name the package config is kept under: the white-list config while the feature switch is on.
     */
    public static String configName() {
        return FeatureSwitch.enabled ? ConfigManager.AIDATA_PKG_WHITE_LIST_CONFIG : ConfigManager.AIDATA_PACKAGE_CONFIG;
    }

    /**
     * 记下配置原文（当前生效的资源包配置项下），再按它更新调度里的 CEP 资源；解析不了的配置只记原文
     *
     * @param fromCache 配置是否读自本地缓存，两种来源处理相同
     */
    public synchronized void handleConfigDataResponse(String configData, boolean fromCache) {
        // The raw text is stored before parsing. Text that cannot be parsed still replaces the
        // stored config, while the parsed state from the previous config stays.
        ConfigManager.getInstance().setHornConfig(configName(), configData);
        this.configData = configData;
        JSONObject config;
        try {
            // Null or empty text is treated as {}, which clears every list and unregisters every
            // CEP.
            config = new JSONObject(TextUtils.isEmpty(configData) ? "{}" : configData);
        } catch (Exception e) {
            return;
        }
        Map<String, List<CepCacheItem>> cepConfig = parseResourceList(config, CEP_LIST_KEY);
        // Every CEP from the previous config is removed before the new ones are added. Items
        // present in both configs are therefore removed and then registered again by the final
        // loop.
        for (List<CepCacheItem> items : allCepConfig.values()) {
            for (CepCacheItem item : items) {
                AIDispatcher.getInstance().removeCEP(item);
            }
        }
        allCepConfig.clear();
        // State is replaced as a whole rather than merged, so a biz missing from the new config
        // disappears.
        allCepConfig.putAll(cepConfig);
        allResourceConfig.clear();
        bundleCacheMaps.clear();
        for (String listKey : BUNDLE_LIST_KEYS) {
            // The map is installed before it is filled, so a list absent from the config still
            // yields an empty map rather than none.
            Map<String, UpdateBundleInfo> cacheMap = new ConcurrentHashMap<>();
            bundleCacheMaps.put(listKey, cacheMap);
            for (Map.Entry<String, List<CepCacheItem>> entry : parseResourceList(config, listKey).entrySet()) {
                // Bundles of one biz from different lists collect in a single list. Example: biz b
                // with one name in js_src_list and one in ml_src_list ends with two bundles.
                List<UpdateBundleInfo> bundles = allResourceConfig.get(entry.getKey());
                if (bundles == null) {
                    bundles = new ArrayList<>();
                    allResourceConfig.put(entry.getKey(), bundles);
                }
                for (CepCacheItem item : entry.getValue()) {
                    UpdateBundleInfo bundle = new UpdateBundleInfo(item.name, item.version);
                    bundle.setBiz(item.biz);
                    bundle.setHornKey(item.name);
                    bundles.add(bundle);
                    // If a name repeats within one list, the map keeps the last bundle, while the
                    // biz list keeps both.
                    cacheMap.put(item.name, bundle);
                }
            }
        }
        for (List<CepCacheItem> items : cepConfig.values()) {
            for (CepCacheItem item : items) {
                AIDispatcher.getInstance().addCEP(item);
            }
        }
    }

    /**
     * 配置里各资源列表（CEP 和各类资源包）列到的业务；没有或解析不了的配置为空
     */
    public static Set<String> getBizSet(String configData) {
        Set<String> bizSet = new HashSet<>();
        JSONObject config;
        try {
            config = new JSONObject(TextUtils.isEmpty(configData) ? "{}" : configData);
        } catch (Exception e) {
            return bizSet;
        }
        // Union of biz keys across all five lists. A biz whose value is not an array is not
        // counted, because parseResourceList skips it.
        bizSet.addAll(parseResourceList(config, CEP_LIST_KEY).keySet());
        for (String listKey : BUNDLE_LIST_KEYS) {
            bizSet.addAll(parseResourceList(config, listKey).keySet());
        }
        return bizSet;
    }

    /**
     * Reads the value at listKey, which may be a JSON object or its text, as biz to an array of
     * names. It builds one item per non-blank trimmed name and looks up the version as a top-level
     * key of the same config, using an empty string if that key is missing. A missing or
     * unparseable list gives an empty map. Example: {"ml_src_list":{"b":[" m "]},"m":"3"} gives b
     * -> [m@3].
     */
    private static Map<String, List<CepCacheItem>> parseResourceList(JSONObject config, String listKey) {
        Map<String, List<CepCacheItem>> result = new ConcurrentHashMap<>();
        String listText = config.optString(listKey);
        if (TextUtils.isEmpty(listText)) {
            return result;
        }
        JSONObject bizLists;
        try {
            bizLists = new JSONObject(listText);
        } catch (Exception e) {
            return result;
        }
        Iterator<String> bizs = bizLists.keys();
        while (bizs.hasNext()) {
            String biz = bizs.next();
            JSONArray names = bizLists.optJSONArray(biz);
            // A biz whose value is not an array is dropped entirely. An empty array still yields
            // the biz with no items.
            if (names == null) {
                continue;
            }
            List<CepCacheItem> items = new ArrayList<>();
            for (int i = 0; i < names.length(); i++) {
                String name = names.optString(i).trim();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                CepCacheItem item = new CepCacheItem(name, config.optString(name));
                item.biz = biz;
                item.hornKey = listKey;
                item.hornValue = listText;
                items.add(item);
            }
            result.put(biz, items);
        }
        return result;
    }

    public String getConfigData() {
        return configData;
    }

    public Map<String, List<UpdateBundleInfo>> getAllResourceConfig() {
        // Shallow copy: the map is new, but the bundle lists inside are the live ones.
        return new ConcurrentHashMap<>(allResourceConfig);
    }

    /**
     * 配置里的 CEP 资源，按名字
     */
    public Map<String, CepCacheItem> getCepCacheMap() {
        Map<String, CepCacheItem> map = new ConcurrentHashMap<>();
        for (List<CepCacheItem> items : allCepConfig.values()) {
            for (CepCacheItem item : items) {
                // Items are keyed by name across all bizs, so a name listed under two bizs keeps
                // whichever is iterated last.
                map.put(item.name, item);
            }
        }
        return map;
    }

    public Map<String, UpdateBundleInfo> getOperatorCacheMap() {
        return bundleCacheMap("js_src_list");
    }

    public Map<String, UpdateBundleInfo> getModelCacheMap() {
        return bundleCacheMap("ml_src_list");
    }

    public Map<String, UpdateBundleInfo> getAutoJsCacheMap() {
        return bundleCacheMap("custom_js_src_list");
    }

    private Map<String, UpdateBundleInfo> bundleCacheMap(String listKey) {
        Map<String, UpdateBundleInfo> map = bundleCacheMaps.get(listKey);
        // Before any config is handled no map exists, so a new empty one is returned. It is not
        // stored, so writes to it are lost.
        return map == null ? new ConcurrentHashMap<String, UpdateBundleInfo>() : map;
    }

    public Map<String, List<CepCacheItem>> getAllCepConfig() {
        return new ConcurrentHashMap<>(allCepConfig);
    }
}
