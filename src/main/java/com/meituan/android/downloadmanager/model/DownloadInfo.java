package com.meituan.android.downloadmanager.model;

/**
 * The url of a download and the file it goes to.
 */
public class DownloadInfo {
    public String url;
    public String filePath;
}
