/*
 * Holds a map from feature name to result rows as given to the constructor, kept by reference in a
 * public field.
 */
package com.meituan.android.common.aidata.feature;

import com.meituan.android.common.aidata.cache.result.CacheResult2;

import java.util.List;
import java.util.Map;

/**
 * 某一时刻的一组特征：特征名到结果行
 */
public class FeatureSnapshot {
    public Map<String, List<CacheResult2>> features;

    public FeatureSnapshot(Map<String, List<CacheResult2>> features) {
        this.features = features;
    }
}
