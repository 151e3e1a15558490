/*
 * Operator result callback that pairs a JSONArray with a list of names; a failure may carry a null
 * exception.
 */
package com.meituan.android.common.aidata.ai.mlmodel.operator;

import android.support.annotation.Nullable;

import org.json.JSONArray;

import java.util.List;

/**
 * 算子回调：结果数组加一组名字
 */
public interface ListCallback {
    void onSuccess(JSONArray array, List<String> names);

    void onFailed(@Nullable Exception e);
}
