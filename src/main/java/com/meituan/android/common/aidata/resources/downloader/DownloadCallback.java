/*
 * Gets one resource's result on success or its exception on failure.
 */
package com.meituan.android.common.aidata.resources.downloader;

/**
 * 单个 CEP 资源的下载回调
 */
public interface DownloadCallback {

    void onSuccess(DownloadResult result);

    void onFail(Exception e);
}
