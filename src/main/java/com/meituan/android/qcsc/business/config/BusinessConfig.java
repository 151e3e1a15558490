package com.meituan.android.qcsc.business.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Business switches of the preview page, read from local preferences once load runs; every switch
 * is off until then.
 */
public class BusinessConfig {
    public static final String PREF_NAME = "qcsc_business_config";
    public static final String KEY_DISPATCH_SUB_TEXT_DISABLED = "dispatch_sub_text_disabled";

    public static SharedPreferences preferences;
    public static boolean dispatchSubTextDisabled;

    public static void prepare(Context context) {
        if (preferences == null && context != null) {
            preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
    }

    public static void load(Context context) {
        prepare(context);
        if (preferences != null) {
            dispatchSubTextDisabled = preferences.getBoolean(KEY_DISPATCH_SUB_TEXT_DISABLED, false);
        }
    }

    public static boolean isDispatchSubTextDisabled() {
        return dispatchSubTextDisabled;
    }
}
