package com.dianping.titans.offline.entity;

/**
 * The offline package that served one page, as the debug dialog lists it.
 */
public class OfflineDebugItem {
    public String url;
    public String scope;
    public String packageHash;
    public String bundleName;
    public String bundleVersion;
    public boolean isPreset;
}
