package com.sankuai.meituan.model;

import com.google.gson.Gson;

/**
 * The one Gson that the model code shares.
 */
public class GsonProvider {
    private static final GsonProvider INSTANCE = new GsonProvider();

    private final Gson gson = new Gson();

    public static GsonProvider getInstance() {
        return INSTANCE;
    }

    public Gson getGson() {
        return gson;
    }
}
