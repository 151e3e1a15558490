package com.sankuai.waimai.mach.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * The JSON parser of the templates and the bridge.
 */
public class JsonParser2 {

    private static final JsonParser2 INSTANCE = new JsonParser2();

    private final Gson gson = new Gson();

    public static JsonParser2 getInstance() {
        return INSTANCE;
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    /**
     * The members of a JSON object; throws when the text is no JSON object.
     */
    public static Map<String, Object> parseMap(String json) {
        Map<String, Object> map = INSTANCE.gson.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
        if (map == null) {
            throw new IllegalArgumentException("not a JSON object");
        }
        return map;
    }
}
