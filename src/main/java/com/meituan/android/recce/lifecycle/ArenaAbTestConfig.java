package com.meituan.android.recce.lifecycle;

import com.meituan.android.recce.offline.ResourceOrigin;

/**
 * The load steps of a page that RecceContext reports while it runs a bundle.
 */
public abstract class ArenaAbTestConfig {
    public abstract void startBundle(String bundleVersion, String bundleName, ResourceOrigin.ConfigEntry origin);

    public abstract void startHost();

    public abstract void stopBundle();

    public abstract void notifyReady();
}
