package com.meituan.android.neohybrid.protocol.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class Constants2 {

    /**
     * JSON values that a page sends for "no value": null, and the texts "null" and "undefined".
     */
    public static final Set<JsonElement> NULL_AND_UNDEFINED = new HashSet<JsonElement>(Arrays.asList(
            JsonNull.INSTANCE, new JsonPrimitive("null"), new JsonPrimitive("undefined")));

    private Constants2() {
    }
}
