/*
 * Implements the horn delegate interface by forwarding each call to static methods on HornFacade,
 * so this object keeps almost no state of its own. The one piece of state is the initialized flag,
 * which lets the refactor bootstrap register at most once per instance, even though init is
 * forwarded to the facade on every call. setPackageName is the only method that forwards nothing.
 */
package com.meituan.android.common.horn2;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.common.horn.CustomHornCallback;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.horn.HornDelegate;
import com.meituan.android.common.horn.HornInitConfig;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class HornImpl implements HornDelegate {

    /**
     * Flipped to true by the first init call; it guards only the bootstrap registration, not the
     * facade init.
     */
    public AtomicBoolean initialized;

    public HornImpl() {

        initialized = new AtomicBoolean();
    }

    @Override
    public void initContext(@NonNull Context context) {
        HornFacade.initContext(context);
    }

    @Override
    public boolean containsKey(@NonNull String key) {
        return HornFacade.containsKey(key);
    }

    @Override
    public void init(Context context, HornInitConfig hornConfig) {
        System.out.println("HORN_DEBUG: horn use new logic");

        // Facade init runs before the guard, so every call to init reaches HornFacade, including
        // repeated ones.
        HornFacade.init(context, hornConfig);

        // compareAndSet swaps false for true atomically, so if two threads call init together only
        // one of them builds and registers the bootstrap.
        if (initialized.compareAndSet(false, true)) {
            HornRefactorBootstrap bootstrap = new HornRefactorBootstrap(hornConfig, context, true);
            bootstrap.registerRefactorConfig();
        }
    }

    @Override
    public void setPackageName(Context context, String packageName) {

    }

    @Override
    public void setCacheEnabled(Context context, boolean cacheEnabled) {
        HornFacade.setCacheEnabled(context, cacheEnabled);
    }

    @Override
    public void disableAsync() {
        HornFacade.disableAsync();
    }

    @Override
    public void setLogEnabled(Context context, boolean logEnabled) {
        HornFacade.setLogEnabled(context, logEnabled);
    }

    /**
     * The names differ here: accessCache answers from HornFacade.getCachedValue, and
     * HornProcessFilter reads its horn_refactor entry through accessCache on the delegate it is
     * given.
     */
    @Override
    public String accessCache(String key) {
        return HornFacade.getCachedValue(key);
    }

    @Override
    public String getCachedFilePath(String key) {
        return HornFacade.getBinaryPath(key);
    }

    @Override
    public void getCacheAsync(String key, HornCallback hornCallback) {
        HornFacade.getCacheAsync(key, hornCallback);
    }

    @Override
    public void registerConfig(String key, HornCallback hornCallback) {
        HornFacade.registerConfig(key, hornCallback);
    }

    @Override
    public void registerNonConfig(String key, CustomHornCallback hornCustomCallback) {
        HornFacade.registerNonConfig(key, hornCustomCallback);
    }

    @Override
    public void register(String key, Map customParams) {
        HornFacade.register(key, customParams);
    }

    @Override
    public void clearCache(String key) {
        HornFacade.clearCache(key);
    }

    @Override
    public void registerAll(String... keys) {
        HornFacade.registerAll(keys);
    }

    @Override
    public void initStorage(Context context, String process, boolean mainProcess) {
        HornFacade.initStorage(context, process, mainProcess);
    }

    @Override
    public void registerConfigWithQuery(String key, HornCallback hornCallback, Map<String, Object> customParams) {
        HornFacade.registerConfigWithQuery(key, hornCallback, customParams);
    }

    @Override
    public void registerNonConfigWithQuery(String key, CustomHornCallback hornCustomCallback, Map<String, Object> customParams) {
        HornFacade.registerNonConfigWithQuery(key, hornCustomCallback, customParams);
    }

}
