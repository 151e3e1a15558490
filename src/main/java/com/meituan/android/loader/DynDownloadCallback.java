package com.meituan.android.loader;

/**
 * Told how a download of dynamic libraries ended (the named form of {@link b}).
 */
public interface DynDownloadCallback extends b {
}
