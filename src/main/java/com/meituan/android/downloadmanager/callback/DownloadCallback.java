/*
 * Hears the stages of one download. MultiDownloadManager calls onDownloadStart, then
 * onDownloadSuccess or onDownloadFailed, from its download thread.
 */
package com.meituan.android.downloadmanager.callback;

import com.meituan.android.downloadmanager.model.DownloadInfo;

/**
 * Told how a download goes.
 */
public interface DownloadCallback {
    void onDownloadStart(DownloadInfo downloadInfo);

    void onDownloadProgress(DownloadInfo downloadInfo);

    void onDownloadSuccess(DownloadInfo downloadInfo);

    void onDownloadFailed(Exception exception);

    void onDownloadError(Exception exception);
}
