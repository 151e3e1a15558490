package com.meituan.msc.modules.preload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The base packages that debugging puts in place of the published one, by app id.
 */
public class PackageDebugHelper {
    public static final PackageDebugHelper INSTANCE = new PackageDebugHelper();

    public final Map<String, String> debugBasePackages = new ConcurrentHashMap<>();

    /**
     * Null when no debug base package is set for the app.
     */
    public String getDebugBasePackage(String appId) {
        return appId != null ? debugBasePackages.get(appId) : null;
    }
}
