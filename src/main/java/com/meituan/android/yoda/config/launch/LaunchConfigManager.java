/*
 * Keeps the launch config in force as static state shared by all callers. setConfig installs a
 * host's config and resetConfig clears it. getConfig returns defaultConfig whenever none is set;
 * defaultConfig is built once by ViewLaunchConfig.create when the class loads. Passing null to
 * setConfig ends in the same state as resetConfig.
 */
package com.meituan.android.yoda.config.launch;

import android.support.annotation.Nullable;

import com.meituan.android.yoda.ViewLaunchConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LaunchConfigManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * null means no host config is installed, and getConfig then returns defaultConfig.
     */
    public static LaunchConfig config;
    public static LaunchConfig defaultConfig = ViewLaunchConfig.create();

    public static void setConfig(@Nullable LaunchConfig newConfig) {
        if (PatchProxy.isSupport(new Object[]{newConfig}, null, changeQuickRedirect, 15258973)) {
            PatchProxy.accessDispatch(new Object[]{newConfig}, null, changeQuickRedirect, 15258973);
            return;
        }
        // Clears first and then assigns, so afterwards config holds exactly newConfig, including
        // null.
        resetConfig();
        config = newConfig;
    }

    public static LaunchConfig getConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13427645)) {
            return (LaunchConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13427645);
        }
        // The fallback is read on every call, so a later resetConfig makes getConfig return
        // defaultConfig again straight away.
        if (config == null) {
            return defaultConfig;
        }
        return config;
    }

    public static void resetConfig() {
        config = null;
    }

    /**
     * Only this one instance is made; all state lives in the static fields above.
     */
    private static final LaunchConfigManager INSTANCE = new LaunchConfigManager();

    /** The manager itself, for callers that reach its static members through an instance. */
    public static LaunchConfigManager getInstance() {
        return INSTANCE;
    }
}
