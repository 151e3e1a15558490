package com.sankuai.waimai.alita.core.feature;

import android.support.annotation.Nullable;

import org.json.JSONObject;

/**
 * The answer of a feature table read (FeatureRepo.fetchTable / fetchData).
 */
public interface FeatureCallback {
    void onSuccess(@Nullable JSONObject data);

    void onFailed(@Nullable Exception e);
}
