/*
 * Holds one shared Gson that writes NaN and Infinity values and leaves HTML characters such as <
 * unescaped.
 */
package com.meituan.qcs.xchannel.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonProvider2 {
    public static Gson gson = new GsonBuilder()
            .serializeSpecialFloatingPointValues()
            .disableHtmlEscaping()
            .create();

    public static Gson getGson() {
        return gson;
    }
}
