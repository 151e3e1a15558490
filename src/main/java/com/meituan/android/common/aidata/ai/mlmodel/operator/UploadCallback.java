/*
 * Upload operator callback with two outcomes: a result array through onSuccess, or a possibly null
 * RaptorUploadResult through onResult.
 */
package com.meituan.android.common.aidata.ai.mlmodel.operator;

import android.support.annotation.Nullable;

import com.meituan.android.common.aidata.raptoruploader.RaptorUploadResult;

import org.json.JSONArray;

/**
 * 算子上报回调：结果数组，或一个上报结果（可能为空）
 */
public interface UploadCallback {
    void onSuccess(JSONArray array);

    void onResult(@Nullable RaptorUploadResult result);
}
