/*
 * Receives the outcome of a config request: onSuccess gets a FeatureResult and onFailure gets a
 * RaptorUploadResult, and either may be null.
 */
package com.meituan.android.common.aidata.ai;

import android.support.annotation.Nullable;

import com.meituan.android.common.aidata.entity.FeatureResult;
import com.meituan.android.common.aidata.raptoruploader.RaptorUploadResult;

public interface ConfigCallback {
    void onSuccess(@Nullable FeatureResult result);

    void onFailure(@Nullable RaptorUploadResult error);
}
