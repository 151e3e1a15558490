/*
 * Pairs a cached CEP resource with the packages downloaded for it; both fields are fixed at
 * construction.
 */
package com.meituan.android.common.aidata.resources.downloader;

import com.meituan.android.common.aidata.resources.config.CepCacheItem;

/**
 * 一个 CEP 资源的下载结果：资源和下载到的 CEP 包
 */
public class DownloadResult {
    public final CepCacheItem cepItem;
    public final CepConfig cepConfig;

    public DownloadResult(CepCacheItem cepItem, CepConfig cepConfig) {
        this.cepItem = cepItem;
        this.cepConfig = cepConfig;
    }
}
