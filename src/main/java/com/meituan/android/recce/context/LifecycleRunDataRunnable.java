/*
 * Defers RecceContext.startLifecycleBundle with a captured RecceLifecycle, HostRunData and
 * ConfigEntry, so the lifecycle start for a bundle can be posted to another thread or queue.
 * Unlike HostRunDataRunnable, it holds the lifecycle rather than a RecceContext.
 */
package com.meituan.android.recce.context;

import com.meituan.android.recce.lifecycle.RecceLifecycle;
import com.meituan.android.recce.offline.ResourceOrigin;
import com.meituan.android.recce.views.base.business.HostRunData;

public final class LifecycleRunDataRunnable implements Runnable {
    public final RecceLifecycle lifecycle;
    public final HostRunData hostRunData;
    public final ResourceOrigin.ConfigEntry callback;

    public LifecycleRunDataRunnable(RecceLifecycle lifecycle, HostRunData hostRunData, ResourceOrigin.ConfigEntry callback) {
        this.lifecycle = lifecycle;
        this.hostRunData = hostRunData;
        this.callback = callback;
    }

    public static Runnable create(RecceLifecycle lifecycle, HostRunData hostRunData, ResourceOrigin.ConfigEntry callback) {
        return new LifecycleRunDataRunnable(lifecycle, hostRunData, callback);
    }

    @Override
    public void run() {
        RecceContext.startLifecycleBundle(lifecycle, hostRunData, callback);
    }
}
