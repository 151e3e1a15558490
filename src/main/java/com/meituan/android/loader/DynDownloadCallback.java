package com.meituan.android.loader;

/**
 * Told how a download of dynamic libraries ended (the named form of {@link DynDownloadListener}).
 */
public interface DynDownloadCallback extends DynDownloadListener {
}
