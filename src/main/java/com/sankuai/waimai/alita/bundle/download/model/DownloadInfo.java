package com.sankuai.waimai.alita.bundle.download.model;

import com.sankuai.waimai.alita.bundle.download.exception.DownloadException;

/**
 * The download of one bundle as the assistant's download list shows it: its name, state,
 * progress (0-100) and the time it finished, and the listener its downloader reports to.
 */
public class DownloadInfo {
    public static final int STATUS_WAITING = 1000;
    public static final int STATUS_DOWNLOADING = 1002;
    public static final int STATUS_DOWNLOAD_SUCCESS = 1003;
    public static final int STATUS_DOWNLOAD_FAILED = 1004;
    public static final int STATUS_UNZIP_SUCCESS = 1005;
    public static final int STATUS_UNZIP_FAILED = 1006;

    public String bundleName;
    public int status = STATUS_WAITING;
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
