/*
 * Operator result callback that pairs a JSONArray with a tag string; a failure's exception may be
 * null.
 */
package com.meituan.android.common.aidata.ai.mlmodel.operator;

import android.support.annotation.Nullable;

import org.json.JSONArray;

/**
 * 算子回调：结果数组加一段标记文字
 */
public interface StringCallback {
    void onSuccess(JSONArray array, String tag);

    void onFailed(@Nullable Exception e);
}
