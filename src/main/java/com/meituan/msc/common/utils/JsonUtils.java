/*
 * Parses JSON through one shared lenient Gson instance and rejects a null result, so callers of
 * fromJson always get an object or an exception.
 */
package com.meituan.msc.common.utils;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

public class JsonUtils {
    public static final Gson GSON = new GsonBuilder().setLenient().create();

    @NonNull
    public static <T> T fromJson(String json, Class<T> type) throws JsonSyntaxException {
        // Gson returns null for null or empty input, which is turned into the same exception type
        // as malformed JSON.
        T result = GSON.fromJson(json, type);
        if (result == null) {
            throw new JsonSyntaxException("result should not be null");
        }
        return result;
    }
}
