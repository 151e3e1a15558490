package com.meituan.android.mrn.config;

import com.facebook.react.ReactPackage;

import java.util.List;

/**
 * What a business hands to the MRN container, found through the service loader: its name, the
 * React packages its bundles use and the configs of its bundles. Each provider overrides what it
 * supplies; the rest is null.
 */
public abstract class IMRNConfigProvider {

    public String getBizName() {
        return null;
    }

    public List<ReactPackage> getReactPackages() {
        return null;
    }

    public List<BundleConfig> getBundleConfigs(String bundleName) {
        return null;
    }
}
