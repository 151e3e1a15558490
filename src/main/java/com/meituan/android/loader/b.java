package com.meituan.android.loader;

/**
 * Told how a download of dynamic libraries ended.
 */
public interface b {
    void onDynDownloadFailure();

    void onDynDownloadSuccess();
}
