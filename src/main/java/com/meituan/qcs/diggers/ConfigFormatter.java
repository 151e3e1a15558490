package com.meituan.qcs.diggers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one Gson that reads diggers' configs; only fields marked @Expose are read.
 */
public final class ConfigFormatter {

    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    private ConfigFormatter() {
    }

    public static Gson get() {
        return GSON;
    }
}
