/*
 * Callback pair for a feature query: onSuccess takes a result that may be null, and onFailed takes
 * an exception that may be null.
 */
package com.meituan.android.common.aidata.feature;

import android.support.annotation.Nullable;

import com.meituan.android.common.aidata.entity.FeatureResult;

/**
 * 特征查询回调
 */
public interface FeatureCallback {
    void onSuccess(@Nullable FeatureResult featureResult);

    void onFailed(@Nullable Exception e);
}
