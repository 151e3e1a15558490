package com.sankuai.waimai.mach.manager_new.gundam.download;

import com.sankuai.waimai.mach.manager_new.gundam.BundleTask;

/**
 * 下载监听器
 */
public interface DownloadListener {
    /**
     * 下载失败
     */
    void onDownloadFailure(BundleTask task);

    /**
     * 下载成功
     */
    void onDownloadSuccess(BundleTask task);
}
