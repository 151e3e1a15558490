/*
 * Contract for a feature source: getIdentifier gives the key the registry files it under, query
 * answers synchronously, and requestAsync reports through an optional callback.
 */
package com.meituan.android.common.aidata.feature.producer;

import android.support.annotation.Nullable;

import com.meituan.android.common.aidata.cache.result.CacheResult2;

import java.util.List;
import java.util.Map;

public interface Producer {

    String getIdentifier();

    Map<String, List<CacheResult2>> query(FeatureRequest request);

    void requestAsync(FeatureRequest request, @Nullable ProducerCallback callback);
}
