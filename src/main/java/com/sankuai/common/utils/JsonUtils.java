package com.sankuai.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Lenient Gson helpers: bad or missing input gives null or the default instead of an exception.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    /** The object that s holds, or null when s is empty or not a JSON object. */
    public static JsonObject parseObject(String s) {
        if (s == null || s.isEmpty()) {
            return null;
        }
        try {
            JsonElement element = new JsonParser().parse(s);
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static JsonElement getMember(JsonObject object, String key) {
        return object == null || key == null ? null : object.get(key);
    }

    public static boolean getBoolean(JsonObject object, String key, boolean defValue) {
        JsonElement element = getMember(object, key);
        if (element == null || !element.isJsonPrimitive()) {
            return defValue;
        }
        try {
            return element.getAsBoolean();
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    public static <T> T fromJson(JsonElement element, Class<T> type) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        try {
            return GSON.fromJson(element, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
