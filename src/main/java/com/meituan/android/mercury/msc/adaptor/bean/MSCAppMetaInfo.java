package com.meituan.android.mercury.msc.adaptor.bean;

import java.util.List;

/**
 * The meta info of one mini program: its id, the publish it belongs to, its main and sub
 * packages, and how it was built.
 */
public class MSCAppMetaInfo {
    public String appId;
    public String publishId;
    public MSCPackageInfo mainPackage;
    public List<MSCPackageInfo> subPackages;
    public AdvanceBuildConfig advanceBuildConfig;
    /** The version, the checksum of the package, whether it is preset in the app and where the
     * answer came from (1 local, 2 the S3 fallback, else the network), as the answer gives them. */
    public String version;
    public String checksum;
    public boolean isPreset;
    public int from;

    /**
     * The build of the app; its product type tags the bundles it loads.
     */
    public static class AdvanceBuildConfig {
        public String productType;

        public String getProductType() {
            return productType;
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getPublishId() {
        return publishId;
    }

    public MSCPackageInfo getMainPackage() {
        return mainPackage;
    }

    public List<MSCPackageInfo> getSubPackages() {
        return subPackages;
    }

    public AdvanceBuildConfig getAdvanceBuildConfig() {
        return advanceBuildConfig;
    }

    public String getVersion() {
        return version;
    }

    public String getChecksum() {
        return checksum;
    }

    public boolean getIsPreset() {
        return isPreset;
    }

    public int getFrom() {
        return from;
    }

    @Override
    public String toString() {
        return "MSCAppMetaInfo{" + appId + ", " + publishId + "}";
    }
}
