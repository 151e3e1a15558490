package com.meituan.msc.common.utils;

import android.content.Intent;

/**
 * Extras of the container's intents; a missing intent or an extra that can't be read gives the
 * default.
 */
public class IntentUtils {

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
