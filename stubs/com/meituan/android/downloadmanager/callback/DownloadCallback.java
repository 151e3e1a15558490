// Stands in for the callback of the vendor download SDK (com.meituan.android.downloadmanager), not served by any registry.
package com.meituan.android.downloadmanager.callback;

import com.meituan.android.downloadmanager.model.DownloadInfo;

public interface DownloadCallback {
    void onDownloadStart(DownloadInfo downloadInfo);

    void onDownloadProgress(DownloadInfo downloadInfo);

    void onDownloadSuccess(DownloadInfo downloadInfo);

    void onDownloadFailed(Exception exception);

    void onDownloadError(Exception exception);
}
