/*
 * Reads a predictor's numeric type and its list of feature-processing objects from JSON.
 */
package com.sankuai.waimai.alita.core.mlmodel.predictor.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Predictor 配置：类型与特征处理配置
 */
public class PredictorConfig {
    public int type;
    public List<JSONObject> featureProcessConfigs;

    public static PredictorConfig fromJson(JSONObject jsonObject) {
        PredictorConfig config = new PredictorConfig();
        // optInt gives 0 when type is missing or cannot be read as a number.
        config.type = jsonObject.optInt("type");
        // The list is built empty first, so a missing featureProcessConfigs array leaves an empty
        // list, never null. Entries that are not objects are dropped.
        config.featureProcessConfigs = new ArrayList<>();
        JSONArray items = jsonObject.optJSONArray("featureProcessConfigs");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                config.featureProcessConfigs.add(item);
            }
        }
        return config;
    }

    public int getType() {
        return type;
    }
}
