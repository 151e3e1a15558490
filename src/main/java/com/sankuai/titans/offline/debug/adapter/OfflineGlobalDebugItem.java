package com.sankuai.titans.offline.debug.adapter;

/**
 * One offline package known to the app, preset or configured, as the debug panel lists it.
 */
public class OfflineGlobalDebugItem {
    public String scope;
    public String packageHash;
    public String bundleName;
    public String bundleVersion;
    public boolean isPreset;
}
