package com.sankuai.meituan.retrofit2.downloader;

import android.support.annotation.NonNull;

/**
 * <p>
 * 下载的生命周期回调 下载可以定为成功和失败的回调和下载过程中的加载
 *
 */
public interface DownloadListener {
    /**
     * 下载失败时的监听器
     */
    void onError(@NonNull DownloadInfo2 info);

    /**
     * 下载启动
     */
    void onStart(@NonNull DownloadInfo2 info);

    /**
     * 下载成功时的监听器
     */
    void onComplete(@NonNull DownloadInfo2 info);

    /**
     * 下载过程中执行的监听
     */
    void onProgress(@NonNull DownloadInfo2 info);

    /**
     * 取消下载
     * 调用cancel之后的回调,可以用于释放资源
     */
    void onCancel(@NonNull DownloadInfo2 info);
}
