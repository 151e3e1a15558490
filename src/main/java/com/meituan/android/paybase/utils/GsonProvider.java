package com.meituan.android.paybase.utils;

import com.google.gson.Gson;

/**
 * The shared Gson instances of the pay library.
 */
public final class GsonProvider {

    private GsonProvider() {
    }

    public static Gson getGson() {
        return GsonUtils2.getGson();
    }

    /**
     * A Gson whose Map&lt;String, Object&gt; values keep whole numbers whole.
     */
    public static Gson getFixedNumberGson() {
        return GsonUtils2.getFixedNumberGson();
    }
}
