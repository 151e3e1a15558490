/*
 * Captures a RecceContext, its HostRunData and a ResourceOrigin.ConfigEntry, so
 * RecceContext.runBundleOnHost can be queued and later run with exactly those values. The create
 * factory returns it typed as a plain Runnable.
 */
package com.meituan.android.recce.context;

import com.meituan.android.recce.offline.ResourceOrigin;
import com.meituan.android.recce.views.base.business.HostRunData;

public final class HostRunDataRunnable implements Runnable {
    public final RecceContext recceContext;
    public final HostRunData hostRunData;
    /**
     * This field holds the ConfigEntry passed on to runBundleOnHost; it is a data entry, not a
     * callback interface.
     */
    public final ResourceOrigin.ConfigEntry callback;

    public HostRunDataRunnable(RecceContext recceContext, HostRunData hostRunData, ResourceOrigin.ConfigEntry callback) {
        this.recceContext = recceContext;
        this.hostRunData = hostRunData;
        this.callback = callback;
    }

    public static Runnable create(RecceContext recceContext, HostRunData hostRunData, ResourceOrigin.ConfigEntry callback) {
        return new HostRunDataRunnable(recceContext, hostRunData, callback);
    }

    @Override
    public void run() {
        RecceContext.runBundleOnHost(recceContext, hostRunData, callback);
    }
}
