package com.meituan.android.yoda.model.behavior;

import org.json.JSONArray;

import java.util.List;

/**
 * Writes behaviour records as a JSON array of their texts.
 */
public final class BehaviorJsonFormatter {

    private BehaviorJsonFormatter() {
    }

    public static String format(List<?> records) {
        JSONArray array = new JSONArray();
        if (records != null) {
            for (Object record : records) {
                array.put(String.valueOf(record));
            }
        }
        return array.toString();
    }
}
