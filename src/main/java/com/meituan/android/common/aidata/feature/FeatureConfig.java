/*
 * Describes one feature query; getName picks key over featureName.
 */
package com.meituan.android.common.aidata.feature;

/**
 * 一次特征查询的条件：特征名（或表 key）、来源、是否需要实时生产
 */
public class FeatureConfig implements FeatureSpec {
    public String key;
    public String source;
    public String featureName;
    public boolean needRealTimeProduce;
    public boolean isJsFeature;

    /**
     * 查询用的名字：key 优先，其次 featureName
     */
    public String getName() {
        // A null or empty key falls back, so key "" with featureName f yields f.
        return key != null && key.length() > 0 ? key : featureName;
    }
}
