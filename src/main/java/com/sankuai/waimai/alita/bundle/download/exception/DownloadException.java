package com.sankuai.waimai.alita.bundle.download.exception;

/**
 * Why the download or the unzip of a bundle failed (DownloadInfo.DownloadListener); the type only:
 * the downloader that makes it is not in the tree.
 */
public class DownloadException extends Exception {
}
