package com.meituan.android.loader;

/**
 * Told how a download of dynamic libraries ended (the full name of DynDownloadListener).
 */
public interface DownloadCallback extends DynDownloadListener {
}
