package com.meituan.msc.common.utils;

import org.json.JSONObject;

import java.util.Map;

/**
 * Maps to JSON for the payloads the container sends to its scripts.
 */
public class JsonArrayUtils {

    public static JSONObject mapToJson(Map<String, Object> map) {
        return new JSONObject(map);
    }

    public static String toJson(Map<String, Object> map) {
        return mapToJson(map).toString();
    }
}
