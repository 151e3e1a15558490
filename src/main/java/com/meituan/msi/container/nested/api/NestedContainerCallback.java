/*
 * Receives container outcomes: readiness, errors with a code, and progress updates while loading.
 */
package com.meituan.msi.container.nested.api;

import android.support.annotation.NonNull;

public interface NestedContainerCallback {

    /**
     * 容器资源加载或初始化完成
     */
    void onReady();

    /**
     * 容器过程中发生错误
     */
    void onError(int code, @NonNull String browserHost);


    /**
     * 加载进度回调
     */
    void onProgress(int progress, int isIntercept);
}
