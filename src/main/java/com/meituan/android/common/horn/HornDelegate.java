/*
 * Declares the remote-config front's calls by config key: set up the context, storage and client
 * settings, read the cache as text, as a file path or in the background, and register config or
 * non-config callbacks.
 */
package com.meituan.android.common.horn;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.Map;

/**
 * The remote-config front as one object: what Horn's static calls do, behind an interface so an
 * implementation can be swapped in.
 */
public interface HornDelegate {

    void initContext(@NonNull Context context);

    boolean containsKey(@NonNull String key);

    void init(Context context, HornInitConfig hornConfig);

    void setPackageName(Context context, String packageName);

    void setCacheEnabled(Context context, boolean cacheEnabled);

    void disableAsync();

    void setLogEnabled(Context context, boolean logEnabled);

    String accessCache(String key);

    String getCachedFilePath(String key);

    void getCacheAsync(String key, HornCallback hornCallback);

    void registerConfig(String key, HornCallback hornCallback);

    void registerNonConfig(String key, CustomHornCallback hornCustomCallback);

    void register(String key, Map customParams);

    void clearCache(String key);

    void registerAll(String... keys);

    /**
     * Storage is set up for the named process; mainProcess tells whether that process is the app's
     * main one.
     */
    void initStorage(Context context, String process, boolean mainProcess);

    /**
     * Like registerConfig, plus custom query values sent with the type's request.
     */
    void registerConfigWithQuery(String key, HornCallback hornCallback, Map<String, Object> customParams);

    void registerNonConfigWithQuery(String key, CustomHornCallback hornCustomCallback, Map<String, Object> customParams);
}
