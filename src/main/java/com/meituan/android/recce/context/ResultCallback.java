/*
 * Adapts RecceContext.SoLoadCallback to RecceContext.onSoLoadResult. The load outcome is forwarded
 * with the captured context, the shared results array, the listener and the bundle entries.
 */
package com.meituan.android.recce.context;

import com.meituan.android.recce.offline.ResourceOrigin;

public final class ResultCallback implements RecceContext.SoLoadCallback {
    public final RecceContext recceContext;
    /**
     * The same array reference is held by every callback created over it, so results written
     * through one are seen by the others.
     */
    public final Boolean[] results;
    public final RecceContext.RunBundleCallback listener;
    public final ResourceOrigin.ConfigEntry[] bundles;

    public ResultCallback(RecceContext recceContext, Boolean[] results, RecceContext.RunBundleCallback listener, ResourceOrigin.ConfigEntry[] bundles) {
        this.recceContext = recceContext;
        this.results = results;
        this.listener = listener;
        this.bundles = bundles;
    }

    public static RecceContext.SoLoadCallback create(RecceContext recceContext, Boolean[] results, RecceContext.RunBundleCallback listener, ResourceOrigin.ConfigEntry[] bundles) {
        return new ResultCallback(recceContext, results, listener, bundles);
    }

    @Override
    public void onSoLoaded(boolean success) {
        RecceContext.onSoLoadResult(recceContext, results, listener, bundles, success);
    }
}
