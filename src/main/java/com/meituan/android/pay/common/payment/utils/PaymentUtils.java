package com.meituan.android.pay.common.payment.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import com.meituan.android.neohybrid.util.PageUtils;
import com.meituan.android.pay.utils.PreferenceUtils;

/**
 * The values of the pay under way that its pages hand on to each other (the page to submit to, the
 * pay token), kept in the pay screens' preferences so that they outlive a web page opened between.
 */
public final class PaymentUtils {

    private PaymentUtils() {
    }

    public static void putString(Context context, String key, String value) {
        PreferenceUtils.getPreferences(context).edit().putString(key, value).apply();
    }

    /** A value of the pay that a page hands on (the page to submit to, ...). */
    public static void putExtraParam(Context context, String key, String value) {
        putString(context, key, value);
    }

    /** Each of the values that a page hands on. */
    public static void putExtraParams(Context context, Map<String, String> params) {
        if (params != null) {
            SharedPreferences.Editor editor = PreferenceUtils.getPreferences(context).edit();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue());
            }
            editor.apply();
        }
    }

    /** A value of the pay (its pay type, ...); null when none is kept. */
    public static String getPayParam(Context context, String key) {
        return getString(context, key);
    }

    /** The value kept under the key; null when none is. */
    public static String getString(Context context, String key) {
        return PreferenceUtils.getPreferences(context).getString(key, null);
    }

    public static String getStringValue(Context context, String key) {
        return getString(context, key);
    }

    /**
     * The screen's value for the key: the extra of its intent, else the parameter of the link it was
     * opened with; null when neither has it.
     */
    public static String getParam(Activity activity, String key) {
        return activity == null ? null : PageUtils.getIntentParam(activity.getIntent(), key);
    }

    /**
     * The pay's params the screen was opened with (its text extras); null when it has no extras.
     */
    public static Map<String, String> getPayParams(Activity activity) {
        Bundle extras = activity == null || activity.getIntent() == null ? null : activity.getIntent().getExtras();
        if (extras == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        for (String key : extras.keySet()) {
            if (extras.get(key) instanceof String) {
                params.put(key, extras.getString(key));
            }
        }
        return params;
    }

    /**
     * The source of the pay that the screen was opened with (its extra "nb_source"); null when none.
     */
    public static String getSource(Activity activity) {
        return activity == null || activity.getIntent() == null ? null : activity.getIntent().getStringExtra("nb_source");
    }

    /**
     * A flag of the server as a number: 1 is yes, anything else no.
     */
    public static boolean isTrue(int flag) {
        return flag == 1;
    }
}
