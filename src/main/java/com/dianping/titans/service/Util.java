package com.dianping.titans.service;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON helpers of the web container's caches and configs.
 */
public class Util {

    private static final Gson GSON = new Gson();

    /** The JSON form of obj; null for null. */
    public static String toJsonString(Object obj) {
        return obj == null ? null : GSON.toJson(obj);
    }

    /** The object of type read from json, or null when json is empty or malformed. */
    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
