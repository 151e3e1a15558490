// Stands in for the download info of the vendor download SDK (com.meituan.android.downloadmanager), not served by any registry.
package com.meituan.android.downloadmanager.model;

public class DownloadInfo {
    public String url;
    public String filePath;
}
