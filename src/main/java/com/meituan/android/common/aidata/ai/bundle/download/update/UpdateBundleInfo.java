package com.meituan.android.common.aidata.ai.bundle.download.update;

/**
 * 一个要更新的资源包：包名、版本和所属业务
 */
public class UpdateBundleInfo {
    private String bundleName;
    private String version;
    private String biz;

    public UpdateBundleInfo(String bundleName, String version) {
        this.bundleName = bundleName;
        this.version = version;
    }

    public String getBundleName() {
        return bundleName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }
}
