package com.meituan.met.mercury.load.utils;

import com.google.gson.Gson;

/**
 * JSON helpers of the download core.
 */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
