/*
 * Tracks where a registered bundle is in its life: a status code plus its BundleInfo. The
 * constants run from STATUS_INIT = 0 to STATUS_USED = 6, with STATUS_DELETED = -1. describeStatus
 * gives a label for each of them. Status reads and writes lock on the instance, while bundleInfo
 * is read and written without a lock.
 */
package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.mach.manager.download.update.BundleInfo;

public class BundleStatus {
    public static final int STATUS_INIT = 0; // 初始
    public static final int STATUS_REGISTERED = 1; // 注册
    public static final int STATUS_DOWNLOADED = 2; // 下载
    public static final int STATUS_ARCHIVED = 3; // 归档
    public static final int STATUS_LOADED = 4; // 加载
    public static final int STATUS_CACHED = 5; // 缓存
    public static final int STATUS_USED = 6; // 使用
    public static final int STATUS_DELETED = -1; // 删除


    /**
     * The switch uses literals that mirror the constants. Any other value, for example 7, falls
     * through and returns an empty string.
     */
    public static String describeStatus(int status) {
        String stage = "";
        switch (status) {
            case 0:
                stage = "初始";
                break;
            case 1:
                stage = "注册";
                break;
            case 2:
                stage = "下载";
                break;
            case 3:
                stage = "归档";
                break;
            case 4:
                stage = "加载";
                break;
            case 5:
                stage = "缓存";
                break;
            case 6:
                stage = "使用";
                break;
            case -1:
                stage = "删除";
                break;
        }
        return stage;
    }

    //bundle信息
    public BundleInfo bundleInfo;

    //bundle状态
    public int status;

    /**
     * This is a single shared instance with status REGISTERED and null info. Because its fields
     * are writable, a change made through one reference is seen by every user of EMPTY.
     */
    public static BundleStatus EMPTY = new BundleStatus("", null);

    /**
     * New entries start at STATUS_REGISTERED, not STATUS_INIT.
     */
    public BundleStatus(String bundleName, BundleInfo bundleInfo) {
        this.status = STATUS_REGISTERED;
        this.setBundleInfo(bundleInfo);
    }

    public synchronized void setStatus(int status) {
        this.status = status;
    }

    public BundleInfo getBundleInfo() {
        return this.bundleInfo;
    }

    public synchronized int getStatus() {
        return this.status;
    }

    public void setBundleInfo(BundleInfo bundleInfo) {
        this.bundleInfo = bundleInfo;
    }

}
