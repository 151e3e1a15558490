/*
 * Receives the outcome of an asynchronous request: a map of cached result lists on success, or a
 * RaptorUploadResult on error; either argument may be null.
 */
package com.meituan.android.common.aidata.feature.producer;

import android.support.annotation.Nullable;

import com.meituan.android.common.aidata.raptoruploader.RaptorUploadResult;

import java.util.List;
import java.util.Map;

import com.meituan.android.common.aidata.cache.result.CacheResult2;

/**
 * 异步生产回调
 */
public interface ProducerCallback {

    void onSuccess(@Nullable Map<String, List<CacheResult2>> result);

    void onError(@Nullable RaptorUploadResult uploadResult);
}
