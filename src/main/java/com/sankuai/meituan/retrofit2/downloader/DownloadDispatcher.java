/*
 * Hooks around downloads: a check on an integer value, plus start and finish notifications that
 * carry a request and its listener.
 */
package com.sankuai.meituan.retrofit2.downloader;

public interface DownloadDispatcher {
    boolean isAllowed(int i);

    void onFinish(DownloadRequest downloadRequest, DownloadListener downloadListener);

    void onStart(DownloadRequest downloadRequest, DownloadListener downloadListener);
}
