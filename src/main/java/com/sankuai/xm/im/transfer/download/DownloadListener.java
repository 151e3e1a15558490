/*
 * Callbacks that report a download's start, its progress percentage, a failure with code and
 * message, or success with the saved local path.
 */
package com.sankuai.xm.im.transfer.download;

public interface DownloadListener {
    void onStart(String key, String name, int percent);

    void onProgress(String key, String name, int percent);

    void onError(String key, String name, int errorCode, String errorMsg);

    void onSuccess(String key, String localPath);
}
