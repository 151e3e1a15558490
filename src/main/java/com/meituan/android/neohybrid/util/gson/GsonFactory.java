/*
 * Built once at class load and shared by every caller. HTML escaping is off, so characters such as
 * < and = stay literal in the JSON it writes.
 */
package com.meituan.android.neohybrid.util.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The Gson shared by the container's utilities.
 */
public final class GsonFactory {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private GsonFactory() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
