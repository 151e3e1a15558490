package com.sankuai.waimai.alita.bundle.download.exception;

/**
 * Why the download or the unzip of a bundle failed (DownloadInfo.DownloadListener).
 */
public class DownloadException extends Exception {
    public DownloadException(String message) {
        super(message);
    }

    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
