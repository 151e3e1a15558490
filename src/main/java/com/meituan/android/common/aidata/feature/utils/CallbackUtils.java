/*
 * Null-tolerant helpers that pass a feature result or an exception straight to a FeatureCallback's
 * onSuccess or onFailed, on the caller's thread.
 */
package com.meituan.android.common.aidata.feature.utils;

import com.meituan.android.common.aidata.entity.FeatureResult;
import com.meituan.android.common.aidata.feature.FeatureCallback;

/**
 * 回调工具：回调为空时什么也不做
 */
public class CallbackUtils {

    public static void notifySuccess(FeatureCallback callback, FeatureResult result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public static void notifyFailure(FeatureCallback callback, Exception e) {
        if (callback != null) {
            callback.onFailed(e);
        }
    }
}
