/*
 * Wraps a map from feature name to result rows, which getResultMap returns as it is and
 * getResultJson serializes.
 */
package com.meituan.android.common.aidata.entity;

import com.meituan.android.common.aidata.cache.result.CacheResult2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 特征查询结果：特征名到结果行
 */
public class FeatureResult {
    public Map<String, List<CacheResult2>> results;

    public FeatureResult(Map<String, List<CacheResult2>> results) {
        this.results = results;
    }

    public Map<String, List<CacheResult2>> getResultMap() {
        return results;
    }

    /**
     * Builds one JSON array per feature, for example {"f":[row,null]}. A null map gives {} and a
     * null row list gives an empty array.
     */
    public String getResultJson() {
        JSONObject json = new JSONObject();
        if (results != null) {
            for (Map.Entry<String, List<CacheResult2>> entry : results.entrySet()) {
                JSONArray rows = new JSONArray();
                if (entry.getValue() != null) {
                    for (CacheResult2 row : entry.getValue()) {
                        rows.put(row == null ? JSONObject.NULL : row.toJson());
                    }
                }
                // JSONObject.put throws on a null key; the catch drops only that feature and keeps
                // the rest.
                try {
                    json.put(entry.getKey(), rows);
                } catch (Exception e) {
                }
            }
        }
        return json.toString();
    }
}
