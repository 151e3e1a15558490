package com.sankuai.meituan.retrofit2.downloader;

/**
 * On which networks a download may run: any, Wi-Fi only, or GLOBAL_OFF when no rule of its own is
 * set (the downloader's default applies then).
 */
public enum NetworkType {
    ALL,
    WIFI_ONLY,
    GLOBAL_OFF
}
