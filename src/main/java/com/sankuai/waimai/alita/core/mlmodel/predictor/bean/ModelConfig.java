/*
 * Reads a model's type and name from JSON. optString gives an empty string, not null, for a
 * missing key, so both fields are non-null once fromJson returns.
 */
package com.sankuai.waimai.alita.core.mlmodel.predictor.bean;

import org.json.JSONObject;

/**
 * 模型配置：模型类型（如 "alita-js"、"mtnn"）与模型名
 */
public class ModelConfig {
    public String modelType;
    public String modelName;

    public static ModelConfig fromJson(JSONObject jsonObject) {
        ModelConfig config = new ModelConfig();
        config.modelType = jsonObject.optString("modelType");
        config.modelName = jsonObject.optString("modelName");
        return config;
    }

    public String getModelType() {
        return modelType;
    }
}
