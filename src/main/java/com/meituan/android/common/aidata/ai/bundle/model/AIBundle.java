/*
 * Immutable record of a bundle ready on disk: its UpdateBundleInfo, directory path, and two flags.
 * JsBundleManager sets loaded for a fresh download, while AIDispatcher's cache path sets
 * loadedFromCache, so each of those two constructions sets exactly one flag.
 */
package com.meituan.android.common.aidata.ai.bundle.model;

import com.meituan.android.common.aidata.ai.bundle.download.update.UpdateBundleInfo;

/**
 * 一个已就绪的资源包：它的配置、本地目录，以及是新下载加载的还是读自缓存
 */
public class AIBundle {

    private final UpdateBundleInfo bundleConfig;
    private final String path;
    private final boolean loaded;
    private final boolean loadedFromCache;

    public AIBundle(UpdateBundleInfo bundleConfig, String path, boolean loaded, boolean loadedFromCache) {
        this.bundleConfig = bundleConfig;
        this.path = path;
        this.loaded = loaded;
        this.loadedFromCache = loadedFromCache;
    }

    public UpdateBundleInfo getBundleConfig() {
        return bundleConfig;
    }

    public String getPath() {
        return path;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoadedFromCache() {
        return loadedFromCache;
    }
}
