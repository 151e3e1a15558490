package com.meituan.android.turbo;

import java.lang.reflect.Type;

/**
 * Reads and writes JSON through the JSON tool (TurboJson).
 */
public class JsonUtils {

    public static String toJson(Object value) throws com.meituan.android.turbo.exceptions.JsonConvertException {
        return TurboJson.toJson(value);
    }

    public static Object fromJson(Type type, String json) throws com.meituan.android.turbo.exceptions.JsonConvertException {
        return TurboJson.fromJson(type, json);
    }
}
