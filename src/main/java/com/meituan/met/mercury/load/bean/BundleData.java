package com.meituan.met.mercury.load.bean;

/**
 * A bundle asked for by name and version.
 */
public class BundleData {
    public final String bundleName;
    public final String bundleVersion;
    /** The product type of the app the bundle belongs to; reported with its loads. */
    public String productType;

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

    public void setProductType(String productType) {
        this.productType = productType;
    }
}
