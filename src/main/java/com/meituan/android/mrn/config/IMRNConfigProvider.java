package com.meituan.android.mrn.config;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.WritableMap;
import com.sankuai.meituan.retrofit2.b0;

import java.util.List;
import java.util.Map;

/**
 * What a business hands to the MRN container, found through the service loader: its name, the
 * React packages its bundles use and the configs of its bundles. Each provider overrides what it
 * supplies; the rest is null (the type is the business's name).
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

    /** The group MRNConfigRegistry files the provider under; config keys name it. The business's name unless overridden. */
    public String getType() {
        return getBizName();
    }

    public Map<String, String> getConfigs(String name) {
        return null;
    }

    public Map<String, String> getConfigsWithParams(String name, WritableMap params) {
        return null;
    }

    /** Which of the type's packages a page named name gets: all under a key with no value, else the named ones. */
    public List<ProviderEntry> getConfigEntries(String name) {
        return null;
    }

    public List<b0> getRequestInterceptors(String type) {
        return null;
    }

    /** Packages every page gets, whatever its type. */
    public List<ReactPackage> getExtraReactModules() {
        return null;
    }
}
