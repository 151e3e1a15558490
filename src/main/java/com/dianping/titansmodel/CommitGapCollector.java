package com.dianping.titansmodel;

import org.json.JSONArray;

/**
 * Turns result entries into a JSON array.
 */
public class CommitGapCollector {

    /**
     * A null array gives an empty JSON array; null entries are skipped.
     */
    public static JSONArray toJSONArray(JsonWritable[] items) {
        JSONArray array = new JSONArray();
        if (items == null) {
            return array;
        }
        for (JsonWritable item : items) {
            if (item != null) {
                array.put(item.writeToJSON());
            }
        }
        return array;
    }
}
