/*
 * Reacts to a Recce bundle change by clearing the offline cache of the changed business id through
 * InitRunnable.clearOfflineCache, using the context captured when it was created.
 */
package com.meituan.android.recce.offline;

import android.content.Context;

import com.meituan.android.recce.Recce;

public final class PluginUninstallListener implements Recce.BundleChangeListener {
    public final Context context;

    public PluginUninstallListener(Context context) {
        this.context = context;
    }

    public static Recce.BundleChangeListener create(Context context) {
        return new PluginUninstallListener(context);
    }

    @Override
    public void onChanged(String businessId) {
        InitRunnable.clearOfflineCache(context, businessId);
    }
}
