/*
 * Builds one Gson and one JsonParser at class load, and every caller shares these same instances.
 */
package com.meituan.android.paydebugkit.library.util.json;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

/**
 * The debug kit's shared Gson and JSON parser.
 */
public final class GsonProvider {

    private static final Gson GSON = new Gson();
    private static final JsonParser JSON_PARSER = new JsonParser();

    private GsonProvider() {
    }

    public static Gson get() {
        return GSON;
    }

    public static JsonParser getJsonParser() {
        return JSON_PARSER;
    }
}
