package com.meituan.android.mrn.msi;

import com.google.gson.Gson;

/**
 * Reads MSI arguments from JSON text.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
