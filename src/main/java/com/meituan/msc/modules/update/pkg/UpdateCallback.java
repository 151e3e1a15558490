/*
 * Download outcome callback: onSuccess receives a non-null result, and onFailure receives a
 * message and an exception.
 */
package com.meituan.msc.modules.update.pkg;

import android.support.annotation.NonNull;

import com.meituan.msc.modules.apploader.events.AppLoadException;

public interface UpdateCallback<T> {
    /**
     * 下载成功
     */
    void onSuccess(@NonNull T result);

    /**
     * 下载失败
     */
    void onFailure(String message, AppLoadException e);
}
