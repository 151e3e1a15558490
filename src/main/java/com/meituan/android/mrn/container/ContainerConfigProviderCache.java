/*
 * Keeps one MRNContainerConfigProvider per app name in a map shared through getInstance, building
 * each provider lazily on first lookup. removeProvider drops the entry and calls release on it, so
 * a later lookup of the same name builds a fresh provider.
 */
package com.meituan.android.mrn.container;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ContainerConfigProviderCache {

    public static class InstanceHolder {
        public static final ContainerConfigProviderCache instance = new ContainerConfigProviderCache();

        public static ContainerConfigProviderCache getInstance() {
            return instance;
        }
    }

    public static ContainerConfigProviderCache getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Reads and removals rely on the ConcurrentHashMap alone; only creation in getProvider also
     * takes its monitor.
     */
    public Map<String, MRNContainerConfigProvider> providers;

    public ContainerConfigProviderCache() {
        providers = new ConcurrentHashMap<>();
    }

    @Nullable
    public MRNContainerConfigProvider getProvider(String appName) {
        // Null or empty names get no provider and leave the map untouched.
        if (TextUtils.isEmpty(appName)) {
            return null;
        }

        // Check-then-put runs under a lock, so only one provider is created for each name.
        synchronized (providers) {
            if (providers.get(appName) == null) {
                MRNContainerConfigProvider provider = new MRNContainerConfigProvider(appName);
                providers.put(appName, provider);
            }
        }

        return providers.get(appName);
    }

    public void removeProvider(String appName) {
        // The map's remove is atomic, so release runs for only one of several concurrent callers.
        MRNContainerConfigProvider provider = providers.remove(appName);
        if (provider != null) provider.release();
    }
}
