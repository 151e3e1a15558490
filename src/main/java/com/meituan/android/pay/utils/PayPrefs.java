package com.meituan.android.pay.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.paybase.utils.GsonUtils2;

import java.util.HashMap;

/**
 * The certificate pay's values (its mode and the parameters to send with the signed pay), kept in a
 * file of their own so that a finished flow clears them all.
 */
public final class PayPrefs {

    private static final String NAME = "mtpay_cfca_preferences";

    private PayPrefs() {
    }

    private static SharedPreferences get(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return get(context).getString(key, null);
    }

    /**
     * The parameters kept as a JSON object under the key; null when none are.
     */
    public static HashMap<String, String> getParams(Context context, String key) {
        String json = getString(context, key);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonUtils2.getGson().fromJson(json, new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    public static void clear(Context context) {
        get(context).edit().clear().apply();
    }
}
