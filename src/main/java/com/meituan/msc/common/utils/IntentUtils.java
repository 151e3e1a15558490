package com.meituan.msc.common.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Extras of the container's intents; a missing intent or an extra that can't be read gives the
 * default.
 */
public class IntentUtils {

    /**
     * A string extra of the intent (its uri's query is not read), or null.
     */
    public static String getStringParam(Intent intent, String name) {
        return intent == null ? null : intent.getStringExtra(name);
    }

    /**
     * A string parameter of the intent: its extra, else the query parameter of its uri.
     */
    public static String getParam(Intent intent, String name) {
        if (intent == null) {
            return null;
        }
        String value = intent.getStringExtra(name);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        Uri data = intent.getData();
        if (data != null && data.isHierarchical()) {
            return data.getQueryParameter(name);
        }
        return null;
    }

    public static int getIntExtra(Intent intent, String name, int defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        try {
            return intent.getIntExtra(name, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static float getFloatExtra(Intent intent, String name, float defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        try {
            return intent.getFloatExtra(name, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
