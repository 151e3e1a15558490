/*
 * Describes one bundle to fetch: its name and version, which form the name@version directory used
 * by the downloader, plus business, download url, md5 and horn key. Several accessors share one
 * field: getName and getBundleName both return bundleName, and getVersion, getBundleVersion,
 * setVersion and setBundleVersion all use version. It overrides neither equals nor hashCode, so
 * maps keyed by it compare by identity.
 */
package com.meituan.android.common.aidata.ai.bundle.download.update;

/**
 * 一个要更新的资源包：包名、版本和所属业务
 */
public class UpdateBundleInfo {
    private String bundleName;
    private String version;
    private String biz;
    private String targetVersion;
    private String resourceName;
    private String url;
    private String md5;
    private String hornKey;

    public UpdateBundleInfo() {
    }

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

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public String getName() {
        return bundleName;
    }

    public String getVersion() {
        return version;
    }

    public String getBundleVersion() {
        return version;
    }

    public void setBundleVersion(String version) {
        this.version = version;
    }

    public String getBiz() {
        return biz;
    }

    public void setTargetVersion(String targetVersion) {
        this.targetVersion = targetVersion;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 下载文件名：地址的最后一段
     */
    public String getFileName() {
        // Drops the query at the first '?', then keeps the text after the last '/'. Example:
        // a/b/c.zip?x=1 gives c.zip; text with no slash is returned whole, because lastIndexOf
        // gives -1 and the substring starts at 0.
        if (url == null) {
            return null;
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getMd5() {
        return md5;
    }

    public String getHornKey() {
        return hornKey;
    }

    public void setHornKey(String hornKey) {
        this.hornKey = hornKey;
    }
}
