package com.meituan.android.mercury.msc.adaptor.bean;

import com.meituan.met.mercury.load.bean.BundleData;

/**
 * A package of a mini program in its meta info: its name and the bundle the download service
 * serves it as.
 */
public class MSCPackageInfo {
    public String name;
    public BundleData ddd;

    public String getName() {
        return name;
    }

    public BundleData getDdd() {
        return ddd;
    }

    @Override
    public String toString() {
        return "MSCPackageInfo{" + name + ", " + (ddd == null ? null : ddd.bundleName + "@" + ddd.bundleVersion) + "}";
    }
}
