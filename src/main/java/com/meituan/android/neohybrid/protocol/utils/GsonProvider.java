package com.meituan.android.neohybrid.protocol.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Shared Gson instances: a plain one, and one that also keeps nulls and special float values.
 */
public final class GsonProvider {
    private static final Gson GSON = new Gson();
    private static final Gson GSON_WITH_ADAPTERS = new GsonBuilder()
            .serializeNulls()
            .serializeSpecialFloatingPointValues()
            .disableHtmlEscaping()
            .create();

    private GsonProvider() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static Gson getGsonWithAdapters() {
        return GSON_WITH_ADAPTERS;
    }
}
