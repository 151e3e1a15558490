package com.meituan.android.mrn.config;

import java.util.List;

/**
 * The bundles of a business that the container configures: the business name and the bundle
 * names (null for every bundle of the business).
 */
public class BundleConfig {

    public final String bizName;
    public final List<String> bundleNames;

    public BundleConfig(String bizName, List<String> bundleNames) {
        this.bizName = bizName;
        this.bundleNames = bundleNames;
    }

    /**
     * True when this config covers the bundle: every bundle when no names are given.
     */
    public boolean matches(String bundleName) {
        return bundleNames == null || bundleNames.contains(bundleName);
    }
}
