/*
 * Front for a set of producers: register and unregister maintain the set, and query and
 * requestAsync route a FeatureRequest to a registered producer.
 */
package com.meituan.android.common.aidata.feature.producer;

import android.support.annotation.Nullable;

import com.meituan.android.common.aidata.cache.result.CacheResult2;

import java.util.List;
import java.util.Map;

/**
 * 特征生产者管理
 */
public interface ProducerManager {

    Map<String, List<CacheResult2>> query(FeatureRequest request);

    void requestAsync(FeatureRequest request, @Nullable ProducerCallback callback);

    void register(Producer factory);

    void unregister(Producer factory);
}
