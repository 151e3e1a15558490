package com.meituan.android.loader;

/**
 * Told how a download of dynamic libraries ended.
 */
public interface DynDownloadListener {
    void onDynDownloadFailure();

    void onDynDownloadSuccess();
}
