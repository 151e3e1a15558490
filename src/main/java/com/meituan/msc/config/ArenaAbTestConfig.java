/*
 * Looks up an A/B experiment value for a module, trying a tag-specific key before a module-wide
 * key. Keys are the prefix plus the module name, optionally followed by an underscore and the
 * strategy tag, resolved through AbTestHelper with the instance's context provider. A white list
 * from MSCHornRollbackConfig can skip the lookup, either for one tag or for all tags of a module.
 * isShiyanzuStrategy builds on getAbTestValue by checking the returned value's prefix.
 */
package com.meituan.msc.config;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.msc.common.abtest.AbTestHelper;
import com.meituan.msc.extern.AppContextProvider;
import com.meituan.msc.extern.ContextProvider;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategy;

import java.util.Map;
import java.util.Set;

public class ArenaAbTestConfig {
    public static final String ARENA_KEY_PREFIX = "ab_arena_msc_";
    public static final String ALL_WILDCARD = "__ALL__";
    public static final String SHIYANZU_PREFIX = "shiyanzu";

    public static final ArenaAbTestConfig INSTANCE = new ArenaAbTestConfig();
    /**
     * Defaults to MSCEnvHelper.CONTEXT_GETTER; create replaces it with a provider over the
     * application context when a context is given.
     */
    public ContextProvider contextProvider;

    public ArenaAbTestConfig() {
        contextProvider = MSCEnvHelper.CONTEXT_GETTER;
    }

    public static ArenaAbTestConfig create(@Nullable Context context) {
        ArenaAbTestConfig config = new ArenaAbTestConfig();
        if (context != null) {
            config.contextProvider = new AppContextProvider(context.getApplicationContext());
        }
        return config;
    }

    @Nullable
    public String getAbTestValue(String moduleName, String strategyTag) {
        if (TextUtils.isEmpty(moduleName)) {
            return null;
        }

        // A white-listed module and tag pair yields null, the same result as no experiment, so
        // callers cannot tell the two apart.
        if (isInWhiteList(moduleName, strategyTag)) {
            return null;
        }

        ABTestStrategy experiment = null;
        String abTestValue = null;
        if (!TextUtils.isEmpty(strategyTag)) {
            // Example: module "map" with tag "v2" queries "ab_arena_msc_map_v2".
            experiment = AbTestHelper.getStrategyWithContext(ARENA_KEY_PREFIX + moduleName + "_" + strategyTag,
                    contextProvider);
            if (experiment != null) {
                abTestValue = experiment.strategyKey;
            }
        }

        // An empty or missing tag-specific result falls back to the module-wide key, for example
        // "ab_arena_msc_map".
        if (TextUtils.isEmpty(abTestValue)) {
            experiment = AbTestHelper.getStrategyWithContext(ARENA_KEY_PREFIX + moduleName, contextProvider);
            abTestValue = experiment != null ? experiment.strategyKey : null;
        }

        return abTestValue;
    }

    public boolean isShiyanzuStrategy(String moduleName, String strategyTag) {
        String abTestValue = getAbTestValue(moduleName, strategyTag);
        // Null from getAbTestValue, including the white-list case, counts as false.
        return abTestValue != null && abTestValue.startsWith(SHIYANZU_PREFIX);
    }

    public final boolean isInWhiteList(String moduleName, String strategyTag) {
        if (TextUtils.isEmpty(moduleName)) {
            return false;
        }
        Map<String, Set<String>> abStrategyWhiteListToConfigMap =
                MSCHornRollbackConfig.getConfig().renderABStrategyWhiteList;
        if (abStrategyWhiteListToConfigMap == null || abStrategyWhiteListToConfigMap.isEmpty()) {
            return false;
        }

        Set<String> tags = abStrategyWhiteListToConfigMap.get(moduleName);
        if (tags == null) {
            return false;
        }

        // The wildcard entry matches every tag, including a null or empty one; otherwise the tag
        // must be non-empty and listed.
        return tags.contains(ALL_WILDCARD) || (!TextUtils.isEmpty(strategyTag) && tags.contains(strategyTag));
    }

    public static ArenaAbTestConfig getInstance() {
        return INSTANCE;
    }
}
