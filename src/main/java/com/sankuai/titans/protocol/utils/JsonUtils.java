package com.sankuai.titans.protocol.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Shared Gson instances of the container.
 */
public class JsonUtils {
    private static Gson excludeGson;

    /**
     * A Gson that reads and writes only the fields marked with Expose.
     */
    public static synchronized Gson getExcludeGson() {
        if (excludeGson == null) {
            excludeGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        }
        return excludeGson;
    }
}
