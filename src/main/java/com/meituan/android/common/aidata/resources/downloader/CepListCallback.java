/*
 * Reports the load of a group resource by resource, pairing each success or failure with its cache
 * item.
 */
package com.meituan.android.common.aidata.resources.downloader;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.common.aidata.resources.config.CepCacheItem;

/**
 * 一组 CEP 资源的加载回调：每个资源各自成功或失败；整组没法加载时 onListFail
 */
public interface CepListCallback {

    void onListFail(@NonNull Exception exception);

    /**
     * The result may be null, so handlers must check it before reading the packages.
     */
    void onCepSuccess(@NonNull CepCacheItem cepInfo, @Nullable DownloadResult result);

    void onCepFail(@NonNull CepCacheItem cepInfo, @NonNull Exception e);
}
