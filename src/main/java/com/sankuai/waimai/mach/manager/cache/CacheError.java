/*
 * Plain holder for a cache failure: major and minor codes that combine into one numeric error
 * code, a severity level, a retry count and the BundleResult detail, all set and read through
 * paired accessors.
 */
package com.sankuai.waimai.mach.manager.cache;

import com.meituan.robust.ChangeQuickRedirect;

public class CacheError {
    public static ChangeQuickRedirect changeQuickRedirect;
    public BundleResult detail;
    public int level;
    public int major;
    public int minor;
    public int retryCount;

    /**
     * Folds both codes into one number offset by 17900; for example major 3 and minor 2 give 30 +
     * 17900 + 2 = 17932.
     */
    public int errorCode() {
        return this.major * 10 + 17900 + this.minor;
    }

    public BundleResult getDetail() {
        return this.detail;
    }

    public int getMajor() {
        return this.major;
    }

    public int getLevel() {
        return this.level;
    }

    public int getMinor() {
        return this.minor;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public void setDetail(BundleResult bundleResult) {
        this.detail = bundleResult;
    }

    public void setMajor(int i) {
        this.major = i;
    }

    public void setLevel(int i) {
        this.level = i;
    }

    public void setMinor(int i) {
        this.minor = i;
    }

    public void setRetryCount(int i) {
        this.retryCount = i;
    }
}
