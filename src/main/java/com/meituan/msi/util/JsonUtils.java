package com.meituan.msi.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON helpers of msi.
 */
public class JsonUtils {
    public static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /** The JSON text of the object; "null" for null. */
    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
