package com.meituan.android.loader;

/**
 * Told how a download of dynamic libraries ended (a {@link DynDownloadListener}).
 */
public interface DynDownloadCallback extends DynDownloadListener {
}
