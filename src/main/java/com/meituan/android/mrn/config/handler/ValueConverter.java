package com.meituan.android.mrn.config.handler;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Turns a JSON value of a config source into the item's type; null when it does not fit.
 */
public final class ValueConverter {
    private static final Gson GSON = new Gson();

    private ValueConverter() {
    }

    public static Object convert(JsonElement element, Type type) {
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
