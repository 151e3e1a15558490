package com.meituan.android.loader;

/**
 * Told how a download of dynamic libraries ended (a DynDownloadListener).
 */
public interface DownloadCallback extends DynDownloadListener {
}
