/*
 * Receives a model prediction: onSuccess gets a possibly null JSONObject, and onFailed a possibly
 * null exception.
 */
package com.meituan.android.common.aidata.ai.mlmodel.predictor;

import android.support.annotation.Nullable;

import org.json.JSONObject;

/**
 * 模型预测结果回调
 */
public interface PredictCallback {
    void onSuccess(@Nullable JSONObject result);

    void onFailed(@Nullable Exception e);
}
