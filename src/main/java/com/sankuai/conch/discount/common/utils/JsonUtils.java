package com.sankuai.conch.discount.common.utils;

import com.google.gson.Gson;

/**
 * Turns the discount pages' objects into JSON text and back.
 */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
