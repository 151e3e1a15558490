/*
 * Implements every DownloadListener callback as a no-op, so a subclass overrides only the events
 * it needs.
 */
package com.sankuai.meituan.retrofit2.downloader;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * DownloadListener的空实现，供宿主继承使用
 * */
public class EmptyDownloadListener implements DownloadListener{
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onError(@NonNull DownloadInfo2 info) {
    }

    @Override
    public void onStart(@NonNull DownloadInfo2 info) {
    }

    @Override
    public void onComplete(@NonNull DownloadInfo2 info) {
    }

    @Override
    public void onProgress(@NonNull DownloadInfo2 info) {
    }

    @Override
    public void onCancel(@NonNull DownloadInfo2 info) {
    }
}
