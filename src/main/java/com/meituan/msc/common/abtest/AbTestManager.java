package com.meituan.msc.common.abtest;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.msc.extern.ContextProvider;
import com.meituan.msc.extern.MSCEnvHelper;
import com.sankuai.meituan.abtestv2.ABTestLookupHolder;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategy;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class AbTestManager {
    public ConcurrentHashMap<String, ABTestStrategy> cache = new ConcurrentHashMap<>();

    public AbTestManager() {
    }

    @Nullable
    public ABTestStrategy fetchStrategy(@NonNull String key, ContextProvider contextProvider) {
        // After the first lookup every key is in the cache, either the real strategy or a
        // placeholder, so later calls never reach ABTestLookupHolder.getInstance(...).getStrategy(key)
        // again until clear().
        if (cache.containsKey(key)) {
            return cache.get(key);
        }
        ABTestStrategy strategy = ABTestLookupHolder.getInstance(contextProvider.getContext()).getStrategy(key);
        if (strategy != null) {
            cache.put(key, strategy);
        } else {
            // Cache an empty placeholder so the lookup is not repeated
            ABTestStrategy experiment = new ABTestStrategy();
            experiment.testKey = key;
            experiment.params = new HashMap<>();
            cache.put(key, experiment);
            strategy = experiment;
        }
        // Returns the cached value, so a miss yields the placeholder here and on later calls for
        // the same key.
        return strategy;
    }

    @Nullable
    public String getStrategyValue(@NonNull String key) {
        ABTestStrategy strategy = getStrategy(key);
        return strategy == null ? null : strategy.strategyKey;
    }

    /**
     * Emptying the cache drops placeholders too, so the next call for each key queries
     * ABTestLookupHolder.getInstance(...).getStrategy(key) again.
     */
    public void clear() {
        cache.clear();
    }

    @Nullable
    public ABTestStrategy getStrategy(@NonNull String key) {
        // Uses MSCEnvHelper.CONTEXT_GETTER, so results cached here are shared with fetchStrategy
        // calls made with any other ContextProvider.
        return fetchStrategy(key, MSCEnvHelper.CONTEXT_GETTER);
    }
}
