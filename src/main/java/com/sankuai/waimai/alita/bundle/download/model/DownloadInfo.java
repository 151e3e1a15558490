package com.sankuai.waimai.alita.bundle.download.model;

import com.sankuai.waimai.alita.bundle.download.exception.DownloadException;

/**
 * The download of one bundle as the assistant's download list shows it: its name, state (as the
 * list reads it: 1000 waiting, 1002 downloading, 1003 downloaded, 1004 download failed, 1005
 * unzipped, 1006 unzip failed), progress (0-100) and the time it finished, and the listener its
 * downloader reports to.
 */
public class DownloadInfo {
    public String bundleName;
    public int status;
    public int progress;
    public String downloadTime;
    public DownloadListener downloadListener;

    public String getBundleName() {
        return bundleName;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public String getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * The steps of a bundle's download and unzip, in the order they happen.
     */
    public interface DownloadListener {
        void onStart();

        void onProgress(int progress);

        void onSuccess();

        void onFailed(DownloadException e);

        void onUnzipSuccess();

        void onUnzipFailed(DownloadException e);
    }
}
