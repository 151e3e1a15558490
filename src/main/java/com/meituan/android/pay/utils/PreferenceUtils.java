package com.meituan.android.pay.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The pay screens' own preferences (one private file of the app).
 */
public final class PreferenceUtils {

    private static final String NAME = "mtpay_preferences";

    private PreferenceUtils() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
