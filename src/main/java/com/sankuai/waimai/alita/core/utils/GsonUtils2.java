/*
 * Parses a JSON object into a string-to-string map with one shared Gson instance. Gson returns
 * null for null or empty input.
 */
package com.sankuai.waimai.alita.core.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Gson 解析工具
 */
public class GsonUtils2 {
    public static final Gson GSON = new Gson();

    public static Map<String, String> parseJsonToMap(String json) {
        return GSON.fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }
}
