package com.meituan.android.mrn.config.handler;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.meituan.android.mrn.debug.DebugConfig;
import com.meituan.android.singleton.ContextSingleton;

/**
 * Reads the values set for debugging: JSON texts under the item's full name in the debug
 * preferences of the container.
 */
public class DebugHandler {

    public JsonElement get(String name) {
        Context context = ContextSingleton.getInstance();
        if (context == null) {
            return null;
        }
        String text = context.getSharedPreferences(DebugConfig.PREFERENCES_NAME, Context.MODE_PRIVATE).getString(name, null);
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JsonParser().parse(text);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
