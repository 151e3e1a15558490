/*
 * Asks one thing: whether a bundle is already present locally.
 */
package com.meituan.android.common.aidata.ai.bundle.download;

import com.meituan.android.common.aidata.ai.bundle.download.update.UpdateBundleInfo;

/**
 * 资源包下载管理：包是否已下载到本地
 */
public interface IDownloadManager {

    boolean isBundleAvailable(UpdateBundleInfo updateBundleInfo);
}
