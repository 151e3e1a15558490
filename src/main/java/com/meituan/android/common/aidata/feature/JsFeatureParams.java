/*
 * Supplies a JSON object of outside parameters for a given scene.
 */
package com.meituan.android.common.aidata.feature;

import org.json.JSONObject;

/**
 * JS 侧给特征生产的外部参数，按场景取
 */
public interface JsFeatureParams {
    JSONObject getOutParams(String scene);
}
