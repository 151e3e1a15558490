/*
 * Adds bundle and CEP downloads to the availability check of IDownloadManager; BaseDownloader
 * implements it, and JsBundleManager calls these through whichever downloader is set.
 */
package com.meituan.android.common.aidata.ai.bundle.download;

import com.meituan.android.common.aidata.ai.bundle.download.update.UpdateBundleInfo;
import com.meituan.android.common.aidata.resources.config.CepCacheItem;
import com.meituan.android.common.aidata.resources.downloader.CepDownloadListener;

/**
 * 下载器：下载资源包和 CEP 包
 */
public interface Downloader extends IDownloadManager {

    void downloadBundle(UpdateBundleInfo info, BaseDownloader.DownloadCallback callback);

    void downloadCep(CepCacheItem cepItem, CepDownloadListener callback);
}
