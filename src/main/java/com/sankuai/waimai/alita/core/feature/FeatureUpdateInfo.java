package com.sankuai.waimai.alita.core.feature;

import org.json.JSONObject;

/**
 * An update of one feature table: the table's name and its new values by key.
 */
public class FeatureUpdateInfo {
    public String tableName;
    public JSONObject data;
}
