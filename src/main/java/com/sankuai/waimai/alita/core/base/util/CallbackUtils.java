package com.sankuai.waimai.alita.core.base.util;

import android.support.annotation.Nullable;

import com.sankuai.waimai.alita.core.feature.FeatureCallback;

import org.json.JSONObject;

/**
 * Answers a feature callback that may be absent.
 */
public class CallbackUtils {
    public static void notifySuccess(@Nullable FeatureCallback callback, @Nullable JSONObject data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    public static void notifyFailure(@Nullable FeatureCallback callback, @Nullable Exception e) {
        if (callback != null) {
            callback.onFailed(e);
        }
    }
}
