package com.meituan.msc.modules.update;

import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

/**
 * The packages of one engine's app as its launches load them: the base package (the container's
 * script library that every app runs on) is filled in once it is loaded.
 */
public class PackageModule {
    public final PackageInfoWrapper basePackage = new PackageInfoWrapper();

    public PackageInfoWrapper getBasePackage() {
        return basePackage;
    }

    /**
     * Null before the base package is loaded.
     */
    public String getBasePackageVersion() {
        return basePackage.getVersion();
    }
}
