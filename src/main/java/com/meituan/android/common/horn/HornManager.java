package com.meituan.android.common.horn;

import android.content.Context;

import java.util.Map;

/**
 * The older entry to the config service: the same calls as Horn, under the name some callers use.
 */
public class HornManager {

    public static void init(Context context) {
        Horn.init(context);
    }

    /**
     * Asks for the config type with the query; the callback hears its value and later changes.
     */
    public static void register(String type, HornCallback callback, Map<String, Object> query) {
        Horn.register(type, callback, query);
    }
}
