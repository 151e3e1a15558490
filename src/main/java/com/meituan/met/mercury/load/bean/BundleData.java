package com.meituan.met.mercury.load.bean;

/**
 * A bundle asked for by name and version.
 */
public class BundleData {
    public final String bundleName;
    public final String bundleVersion;

    public BundleData(String bundleName, String bundleVersion) {
        this.bundleName = bundleName;
        this.bundleVersion = bundleVersion;
    }

    public String getBundleName() {
        return bundleName;
    }

    public String getBundleVersion() {
        return bundleVersion;
    }
}
