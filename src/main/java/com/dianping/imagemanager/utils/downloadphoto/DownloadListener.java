/*
 * Listener contract for a single DownloadPhotoTask; every hook receives the task, so one listener
 * can serve several tasks, and both completion and error also carry a DownloadResult.
 */
package com.dianping.imagemanager.utils.downloadphoto;

public interface DownloadListener {
    void onCancel(DownloadPhotoTask downloadPhotoTask);

    void onComplete(DownloadPhotoTask downloadPhotoTask, DownloadResult downloadResult);

    void onError(DownloadPhotoTask downloadPhotoTask, DownloadResult downloadResult);

    void onProgress(DownloadPhotoTask downloadPhotoTask, int i, int i2);

    void onStart(DownloadPhotoTask downloadPhotoTask);
}
