/*
 * Adapts RecceContext.LoadCallback to RecceContext.onBundleLoadResult. Each load report is
 * forwarded together with the captured context, the shared results array, the listener and the
 * bundle entries.
 */
package com.meituan.android.recce.context;

import com.meituan.android.recce.offline.ResourceOrigin;

public final class ItemResultCallback implements RecceContext.LoadCallback {
    public final RecceContext recceContext;
    /**
     * The array reference is stored as passed. Every callback built over the same array therefore
     * sees results written through any of them.
     */
    public final Boolean[] results;
    public final RecceContext.RunBundleCallback listener;
    public final ResourceOrigin.ConfigEntry[] bundles;

    public ItemResultCallback(RecceContext recceContext, Boolean[] results, RecceContext.RunBundleCallback listener, ResourceOrigin.ConfigEntry[] bundles) {
        this.recceContext = recceContext;
        this.results = results;
        this.listener = listener;
        this.bundles = bundles;
    }

    public static RecceContext.LoadCallback create(RecceContext recceContext, Boolean[] results, RecceContext.RunBundleCallback listener, ResourceOrigin.ConfigEntry[] completedConfigs) {
        return new ItemResultCallback(recceContext, results, listener, completedConfigs);
    }

    @Override
    public void onLoaded(boolean success, ResourceOrigin.ConfigEntry origin) {
        RecceContext.onBundleLoadResult(recceContext, results, listener, bundles, success, origin);
    }
}
