/*
 * Pairs a container name with its sub-bundle list for one preload request. NestedPreloader builds
 * one for each configured bundle, hands it to the loader, and returns it on success.
 */
package com.meituan.msi.container.nested.bean;

import com.meituan.msi.util.NestedPagePreloadHornConfig;

import java.util.List;

public class PreloadBundle {
    public String containerName;
    public List<NestedPagePreloadHornConfig.SubBundleData> subBundles;

    public PreloadBundle(String containerName, List<NestedPagePreloadHornConfig.SubBundleData> subBundles) {
        this.containerName = containerName;
        this.subBundles = subBundles;
    }

    public String getContainerName() {
        return containerName;
    }

    public List<NestedPagePreloadHornConfig.SubBundleData> getSubBundles() {
        return subBundles;
    }
}
