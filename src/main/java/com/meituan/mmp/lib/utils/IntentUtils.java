package com.meituan.mmp.lib.utils;

import android.content.Intent;

/**
 * Reads intent extras without failing on a null intent or on extras that cannot be unpacked
 * (a foreign or damaged parcel); both read as null.
 */
public class IntentUtils {

    public static String getStringExtra(Intent intent, String name) {
        if (intent == null) {
            return null;
        }
        try {
            return intent.getStringExtra(name);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
