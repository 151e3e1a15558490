package com.meituan.android.cipstorage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The clean experiment of the main process: the group each framework or business is in, the
 * LRU level the experiment gives it and the pre-download window of each framework type. Set
 * from the strategy config by CIPSStrategy.fillMainProcessInfo; before that every caller is in
 * the default group with no experiment.
 */
public class CleanExperiment {

    private static volatile Map<String, String> groups = new HashMap<>();
    private static volatile Map<String, CIPSStrategy.LruConfig> strategies = new HashMap<>();
    private static volatile Map<Integer, long[]> typeDurations = new HashMap<>();

    /**
     * config: {"groups": {caller: group}, "strategies": {caller: lru level},
     * "typeDuration": {framework type: [hours between two pre-downloads of a key]}}.
     */
    public static void applyStrategyConfig(JSONObject config) {
        Map<String, String> newGroups = new HashMap<>();
        Map<String, CIPSStrategy.LruConfig> newStrategies = new HashMap<>();
        Map<Integer, long[]> newDurations = new HashMap<>();
        if (config != null) {
            JSONObject g = config.optJSONObject("groups");
            if (g != null) {
                Iterator<String> keys = g.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    newGroups.put(key, g.optString(key));
                }
            }
            JSONObject s = config.optJSONObject("strategies");
            if (s != null) {
                Iterator<String> keys = s.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    CIPSStrategy.LruConfig lru = StrategyConfig.parseLru(s.optJSONObject(key), null);
                    if (lru != null) {
                        newStrategies.put(key, lru);
                    }
                }
            }
            JSONObject d = config.optJSONObject("typeDuration");
            if (d != null) {
                Iterator<String> keys = d.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONArray array = d.optJSONArray(key);
                    int type = com.meituan.android.cipstorage.utils.PathMatcher.parseIntOrDefault(key, -1);
                    if (array != null && type > 0) {
                        long[] values = new long[array.length()];
                        for (int i = 0; i < values.length; i++) {
                            values[i] = array.optLong(i);
                        }
                        newDurations.put(type, values);
                    }
                }
            }
        }
        groups = newGroups;
        strategies = newStrategies;
        typeDurations = newDurations;
    }

    public static String getGroup(String caller) {
        String group = groups.get(caller);
        return group == null ? CIPSStrategy.DEFAULT_KEY : group;
    }

    public static CIPSStrategy.LruConfig getStrategy(String caller) {
        return strategies.get(caller);
    }

    public static long[] getTypeDuration(int type) {
        return typeDurations.get(type);
    }
}
