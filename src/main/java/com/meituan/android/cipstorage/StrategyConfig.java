/*
 * Wraps the remote strategy JSON. The constructor parses the "categories" and "cleanLimits" blocks
 * once into maps. The switches and the free-form blocks are read from the JSON again on every
 * getter call. A null JSON is replaced by an empty object, so every boolean getter returns false,
 * every block getter returns null and both maps are empty.
 */
package com.meituan.android.cipstorage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The storage governance's remote config: the switches, the clean levels of each category
 * (framework or business, by id or name), the pre-download limits and the free-form blocks
 * (channel report, thresholds, clean opportunity...). An empty config has every switch off.
 */
public class StrategyConfig {

    /**
     * Never null after construction. The constructor keeps the caller's object itself, so later
     * edits to it show in the switch and block getters but not in the two parsed maps.
     */
    private final JSONObject json;
    /**
     * Keyed by the category key exactly as it appears in the JSON. When the block is absent this
     * is Collections.emptyMap(), so callers can iterate it without a null check but cannot add to
     * it.
     */
    private final Map<String, CategoryConfig> categoryConfigs;
    /**
     * Same rules as categoryConfigs: one entry per JSON key whose value is an object, or an
     * immutable empty map when the block is missing.
     */
    private final Map<String, CleanLimit> cleanLimits;

    public StrategyConfig(JSONObject json) {
        // Done before the two parse calls, which read this.json, so neither they nor any getter
        // meet a null object.
        this.json = json == null ? new JSONObject() : json;
        this.categoryConfigs = parseCategories(this.json.optJSONObject("categories"));
        this.cleanLimits = parseCleanLimits(this.json.optJSONObject("cleanLimits"));
    }

    /** The clean levels of one category, from the strictest (one) to the normal (four). */
    public static class CategoryConfig {
        /**
         * False when the key is missing.
         */
        public boolean enabled;
        /**
         * Each level is null when its block is missing; a category may set only some levels.
         */
        public CIPSStrategy.LruConfig levelOneLru;
        public CIPSStrategy.LruConfig levelTwoLru;
        public CIPSStrategy.LruConfig levelThreeLru;
        public CIPSStrategy.LruConfig levelFourLru;
        /**
         * Never null after parsing, since a missing array gives an empty list. The same list
         * object is handed to all four LruConfig levels.
         */
        public List<String> whitelist;
    }

    /** The paths of a framework that are always pre-downloaded, and the least hours between two pre-downloads of the others. */
    public static class CleanLimit {
        private final boolean enabled;
        private final List<String> paths;
        /**
         * Zero when the JSON leaves it out.
         */
        public final long intervalHours;

        public CleanLimit(boolean enabled, List<String> paths, long intervalHours) {
            this.enabled = enabled;
            this.paths = paths;
            this.intervalHours = intervalHours;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public List<String> getPaths() {
            return paths;
        }
    }

    public boolean isReportEnabled() {
        // Each switch is read afresh on every call, and a missing key gives false.
        return json.optBoolean("reportEnabled", false);
    }

    public boolean isDebugMode() {
        return json.optBoolean("debugMode", false);
    }

    /** Whether the storage-sensitive user types are in use. */
    public boolean isRecordEnabled() {
        return json.optBoolean("recordEnabled", false);
    }

    /** Whether the one-touch clean goes to the registered handlers. */
    public boolean isAdjusted() {
        return json.optBoolean("adjusted", false);
    }

    public boolean isLogEnabled() {
        return json.optBoolean("logEnabled", false);
    }

    /**
     * Returns defValue both when the key is missing and when its value is not an object. For
     * example, with {"a": 3}, getConfigValue("a", d) returns d.
     */
    public JSONObject getConfigValue(String key, JSONObject defValue) {
        JSONObject value = json.optJSONObject(key);
        return value == null ? defValue : value;
    }

    public JSONObject getCleanOpportunityConfig() {
        // Null when the block is absent; this and the next two getters do no defaulting.
        return json.optJSONObject("cleanOpportunityConfig");
    }

    public JSONObject getStrategyTestConfig() {
        return json.optJSONObject("strategyTestConfig");
    }

    public JSONObject getChannelListConfig() {
        return json.optJSONObject("channelListConfig");
    }

    /** The size thresholds (MB) by name, or null when none is configured. */
    public Map<String, Double> getSizeThresholds() {
        // Null is kept distinct from an empty object: an empty block gives an empty map.
        JSONObject sizes = json.optJSONObject("sizeThresholds");
        if (sizes == null) {
            return null;
        }
        Map<String, Double> result = new HashMap<>();
        Iterator<String> keys = sizes.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optDouble without a fallback gives NaN for a non-numeric value, so an entry can hold
            // NaN instead of being skipped.
            result.put(key, sizes.optDouble(key));
        }
        return result;
    }

    /** The low-frequency low-storage experiment, or null when it is not configured. */
    public CIPSStrategy.StorageExperiment getStrategyCallback() {
        JSONObject exp = json.optJSONObject("storageExperiment");
        if (exp == null) {
            return null;
        }
        // Built whenever the block exists, even an empty one. In that case enabled is false,
        // percent is DEFAULT_STORAGE_PERCENT and days is 0.
        return new CIPSStrategy.StorageExperiment(exp.optBoolean("enabled", false),
                exp.optDouble("percent", CIPSStrategy.DEFAULT_STORAGE_PERCENT), exp.optInt("days", 0));
    }

    public Map<String, CategoryConfig> getCategoryConfigs() {
        return categoryConfigs;
    }

    public Map<String, CleanLimit> getCleanLimits() {
        return cleanLimits;
    }

    /**
     * Entries whose value is not a JSON object are skipped, so the map can have fewer keys than
     * the block.
     */
    private static Map<String, CategoryConfig> parseCategories(JSONObject categories) {
        if (categories == null) {
            return Collections.emptyMap();
        }
        Map<String, CategoryConfig> result = new HashMap<>();
        Iterator<String> keys = categories.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject item = categories.optJSONObject(key);
            if (item == null) {
                continue;
            }
            CategoryConfig config = new CategoryConfig();
            config.enabled = item.optBoolean("enabled", false);
            // Parsed before the levels because each parseLru call takes the whitelist.
            config.whitelist = toList(item.optJSONArray("whitelist"));
            config.levelOneLru = parseLru(item.optJSONObject("levelOne"), config.whitelist);
            config.levelTwoLru = parseLru(item.optJSONObject("levelTwo"), config.whitelist);
            config.levelThreeLru = parseLru(item.optJSONObject("levelThree"), config.whitelist);
            config.levelFourLru = parseLru(item.optJSONObject("levelFour"), config.whitelist);
            result.put(key, config);
        }
        return result;
    }

    /** An LRU level: {"maxSize": MB, "duration": days, "strategy": "max_size_lru"|"duration_lru"|"duration_size_lru"}. */
    static CIPSStrategy.LruConfig parseLru(JSONObject item, List<String> whitelist) {
        // A missing level block gives null, so that level is left unset in the category.
        if (item == null) {
            return null;
        }
        // Missing fields take the CIPSStrategy defaults. For example, {"duration": 7} gives
        // maxSize MAX_CACHE_SIZE, duration 7 and strategy MAX_SIZE_LRU_KEY; a decimal such as 1.5
        // is truncated by optInt to 1.
        return new CIPSStrategy.LruConfig(item.optInt("maxSize", CIPSStrategy.MAX_CACHE_SIZE),
                item.optInt("duration", CIPSStrategy.MAX_DAYS), whitelist,
                item.optString("strategy", CIPSStrategy.LruConfig.MAX_SIZE_LRU_KEY));
    }

    /**
     * Like parseCategories: only object values become entries, and enabled defaults to false,
     * paths to an empty list and intervalHours to 0.
     */
    private static Map<String, CleanLimit> parseCleanLimits(JSONObject limits) {
        if (limits == null) {
            return Collections.emptyMap();
        }
        Map<String, CleanLimit> result = new HashMap<>();
        Iterator<String> keys = limits.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject item = limits.optJSONObject(key);
            if (item != null) {
                result.put(key, new CleanLimit(item.optBoolean("enabled", false),
                        toList(item.optJSONArray("paths")), item.optLong("intervalHours", 0)));
            }
        }
        return result;
    }

    /**
     * Always returns a new mutable list, empty for a null array. Each element is taken with
     * optString, so numbers come through as their text.
     */
    private static List<String> toList(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }
}
