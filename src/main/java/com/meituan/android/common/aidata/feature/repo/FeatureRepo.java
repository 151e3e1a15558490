/*
 * Contract for a feature store that holds lists of CacheResult2 keyed by string. Snapshots are
 * written with saveFeatures, loaded with loadFeatures, and have their keys dropped with
 * removeFeatures. Reads take a FeatureConfig and either return the filtered map directly or
 * deliver it through a FeatureCallback.
 */
package com.meituan.android.common.aidata.feature.repo;

import android.support.annotation.Nullable;

import com.meituan.android.common.aidata.cache.result.CacheResult2;
import com.meituan.android.common.aidata.feature.FeatureCallback;
import com.meituan.android.common.aidata.feature.FeatureConfig;
import com.meituan.android.common.aidata.feature.FeatureSnapshot;

import java.util.List;
import java.util.Map;

public interface FeatureRepo {
    void clearAll();

    Map<String, List<CacheResult2>> filterFeatures(@Nullable FeatureConfig featureConfig);

    void getFeaturesByConfig(@Nullable FeatureConfig featureConfig, @Nullable FeatureCallback featureCallback);

    void getFeaturesByConfigs(@Nullable List<FeatureConfig> list, @Nullable FeatureCallback featureCallback);

    String getName();

    void loadFeatures(@Nullable FeatureSnapshot featureSnapshot);

    void removeFeatures(@Nullable FeatureSnapshot featureSnapshot);

    /**
     * Returns a String describing what was stored; the in-memory implementation gives the
     * comma-joined keys it stored.
     */
    String saveFeatures(@Nullable FeatureSnapshot featureSnapshot);
}
