/*
 * Receives either the downloaded packages or the failure's exception.
 */
package com.meituan.android.common.aidata.resources.downloader;

/**
 * CEP 包下载结果
 */
public interface CepDownloadListener {

    void onSuccess(CepConfig cepConfig);

    void onFail(Exception e);
}
