package com.sankuai.common.utils;

import com.google.gson.Gson;

/**
 * JSON helpers.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * Reads the JSON text as an object of the class.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
