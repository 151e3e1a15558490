/*
 * Carries the load steps of a page to its load callback and plugins. startBundle tells the
 * callback, through its offline form when it has one, and then every plugin. stopBundle reports
 * success to the callback and onError reports failure. startHost and notifyReady only set flags
 * that isHostStarted and isReady read later. onStart and onStop go to the plugins alone.
 */
package com.meituan.android.recce.lifecycle;

import com.meituan.android.recce.RecceLoadCallback;
import com.meituan.android.recce.RecceOfflineLoadCallback;
import com.meituan.android.recce.ReccePlugin;
import com.meituan.android.recce.offline.ResourceOrigin;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes the load steps and the page lifecycle to the page's plugins and its load callback.
 */
public class RecceLifecycle extends ArenaAbTestConfig {
    private final List<ReccePlugin> plugins;
    private final RecceLoadCallback host;
    /**
     * Volatile, since the flags may be set on one thread and read on another.
     */
    private volatile boolean ready;
    private volatile boolean hostStarted;

    public RecceLifecycle(List<ReccePlugin> plugins, RecceLoadCallback host) {
        // A null list becomes an empty one, so the loops need no null check; a non-null list is
        // kept as given, not copied.
        this.plugins = plugins != null ? plugins : new ArrayList<ReccePlugin>();
        this.host = host;
    }

    @Override
    public void startBundle(String bundleVersion, String bundleName, ResourceOrigin.ConfigEntry origin) {
        // Only one of the two callback methods is called, and the offline one takes the name
        // before the version, the reverse of this method's own parameters.
        if (host instanceof RecceOfflineLoadCallback) {
            ((RecceOfflineLoadCallback) host).loadOfflineBundle(bundleName, bundleVersion, origin);
        } else if (host != null) {
            host.onLoadStart(bundleName, bundleVersion);
        }
        // Plugins hear of the bundle after the callback, in list order.
        for (ReccePlugin plugin : plugins) {
            plugin.onBundleLoaded(bundleName, bundleVersion);
        }
    }

    @Override
    public void startHost() {
        hostStarted = true;
    }

    @Override
    public void stopBundle() {
        // With no callback the step is silent; plugins are not told of success.
        if (host != null) {
            host.onLoadSuccess();
        }
    }

    /**
     * The engine's library is loaded.
     */
    @Override
    public void notifyReady() {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isHostStarted() {
        return hostStarted;
    }

    public void onStart() {
        for (ReccePlugin plugin : plugins) {
            plugin.onStart();
        }
    }

    public void onStop() {
        for (ReccePlugin plugin : plugins) {
            plugin.onStop();
        }
    }

    public void onError(String errorMessage) {
        // Only the callback hears of an error; plugins are not told.
        if (host != null) {
            host.onLoadError(errorMessage);
        }
    }
}
