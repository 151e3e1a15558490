package com.meituan.msc.common.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Maps to JSON for the payloads the container sends to its scripts.
 */
public class JsonArrayUtils {

    public static JSONObject mapToJson(Map<String, Object> map) {
        return new JSONObject(map);
    }

    /**
     * A JSON object of one key and its value.
     */
    public static JSONObject buildJsonObject(String key, Object value) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // only a null key throws; the object stays empty
        }
        return json;
    }

    public static String toJson(Map<String, Object> map) {
        return mapToJson(map).toString();
    }

    /**
     * The array's entries as strings (a JSON null as null); a null array gives one null entry,
     * which callers take as no array.
     */
    public static String[] toStringArray(JSONArray array) {
        if (array == null) {
            return new String[]{null};
        }
        String[] strings = new String[array.length()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = array.isNull(i) ? null : array.optString(i);
        }
        return strings;
    }
}
