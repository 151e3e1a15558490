/*
 * Routes experiment lookups three ways: through the shared AbTestManager, which caches each key's
 * strategy and keeps an empty placeholder for keys that have none; through the AbTestProvider
 * module an AppEngine supplies; or straight to ABTestLookupHolder with the environment context,
 * bypassing any cache. The value getters return the strategy key, except the env path, which
 * returns the holder's param value.
 */
package com.meituan.msc.common.abtest;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.msc.extern.ContextProvider;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.AppEngine;
import com.sankuai.meituan.abtestv2.ABTestLookupHolder;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategy;

public class AbTestHelper {

    /**
     * One shared manager, so every getStrategy or getValue caller reads the same cache, and
     * clear() on it forces fresh lookups for all of them.
     */
    public static final AbTestManager manager = new AbTestManager();


    @Nullable
    public static ABTestStrategy getStrategy(@NonNull String key) {
        return manager.getStrategy(key);
    }

    @Nullable
    public static ABTestStrategy getStrategyWithContext(@NonNull String key, ContextProvider contextProvider) {
        return manager.fetchStrategy(key, contextProvider);
    }

    @Nullable
    public static String getValue(@NonNull String key) {
        return manager.getStrategyValue(key);
    }

    
    @Nullable
    public static ABTestStrategy getStrategyForModule(@NonNull AppEngine appEngine, @NonNull String key) {
        // Precondition: the engine must hold an AbTestProvider module, since the result is used
        // directly.
        AbTestProvider provider = appEngine.getModule(AbTestProvider.class);
        return provider.getStrategy(key);
    }
    
    @Nullable
    public static String getValueForModule(@NonNull AppEngine appEngine, @NonNull String key) {
        AbTestProvider provider = appEngine.getModule(AbTestProvider.class);
        return provider.getStrategyValue(key);
    }

    @Nullable
    public static ABTestStrategy getStrategyFromEnv(@NonNull String key) {
        // Queried fresh on each call, so after the manager's cache is filled this can differ from
        // getStrategy for the same key.
        return ABTestLookupHolder.getInstance(MSCEnvHelper.getContext()).getStrategy(key);
    }

    @Nullable
    public static String getValueFromEnv(@NonNull String key) {
        return ABTestLookupHolder.getInstance(MSCEnvHelper.getContext()).getParamValue(key);
    }

}
