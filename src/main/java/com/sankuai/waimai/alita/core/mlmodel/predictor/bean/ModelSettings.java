/*
 * Copies the object entries of a JSON settingItems array into a list, keeping their order.
 */
package com.sankuai.waimai.alita.core.mlmodel.predictor.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 模型的配件：settingItems 中每项是一个 JSON 对象
 */
public class ModelSettings {
    public List<JSONObject> settingItems;

    public static ModelSettings fromJson(JSONObject jsonObject) {
        ModelSettings settings = new ModelSettings();
        // The list exists before any reading, so a missing or non-array settingItems gives an
        // empty list rather than null.
        settings.settingItems = new ArrayList<>();
        JSONArray items = jsonObject.optJSONArray("settingItems");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            // Entries that are not JSON objects are skipped, so [{...}, 3] gives one item.
            if (item != null) {
                settings.settingItems.add(item);
            }
        }
        return settings;
    }
}
