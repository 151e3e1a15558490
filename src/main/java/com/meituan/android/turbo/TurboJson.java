package com.meituan.android.turbo;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The JSON tool: toJson writes a value as JSON, fromJson reads JSON as a value of a type.
 */
public class TurboJson {

    private static final Gson GSON = new Gson();

    public static String toJson(Object value) throws com.meituan.android.turbo.exceptions.JsonConvertException {
        try {
            return GSON.toJson(value);
        } catch (RuntimeException e) {
            throw new com.meituan.android.turbo.exceptions.JsonConvertException("cannot write JSON", e);
        }
    }

    public static Object fromJson(Type type, String json) throws com.meituan.android.turbo.exceptions.JsonConvertException {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            throw new com.meituan.android.turbo.exceptions.JsonConvertException("cannot read JSON", e);
        }
    }
}
