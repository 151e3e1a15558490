package com.meituan.android.turbo;

import java.lang.reflect.Type;

/**
 * Reads and writes JSON through the JSON tool (a).
 */
public class JsonUtils {

    public static String toJson(Object value) throws com.meituan.android.turbo.exceptions.JsonConvertException {
        return a.g(value);
    }

    public static Object fromJson(Type type, String json) throws com.meituan.android.turbo.exceptions.JsonConvertException {
        return a.c(type, json);
    }
}
