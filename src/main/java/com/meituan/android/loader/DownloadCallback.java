package com.meituan.android.loader;

/**
 * Told how a download of dynamic libraries ended (the full name of b).
 */
public interface DownloadCallback extends b {
}
