/*
 * Caches five boolean switches in static fields. prepare opens the private preferences file once,
 * and load reads each key into its field, with false when the key is absent. The getters only
 * return the cached fields, so a value written to the preferences shows up only after the next
 * load. If load runs with a null context and no earlier prepare, the fields keep their previous
 * values.
 */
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
    public static final String KEY_SALE_TIP_ENABLED = "sale_tip_enabled";
    public static final String KEY_CITY_DISCOUNT_ENABLED = "city_discount_enabled";
    public static final String KEY_PRICE_BAR_ENABLED = "price_bar_enabled";
    public static final String KEY_PRICE_COMPONENT_ENABLED = "price_component_enabled";

    /**
     * This is opened by the first prepare that gets a non-null context and is then kept for the
     * process; contexts passed later are ignored.
     */
    public static SharedPreferences preferences;
    public static boolean dispatchSubTextDisabled;
    public static boolean saleTipEnabled;
    public static boolean cityDiscountEnabled;
    public static boolean priceBarEnabled;
    public static boolean priceComponentEnabled;

    public static void prepare(Context context) {
        // With a null context and nothing opened yet, preferences stays null and load reads
        // nothing.
        if (preferences == null && context != null) {
            preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
    }

    public static void load(Context context) {
        prepare(context);
        if (preferences != null) {
            dispatchSubTextDisabled = preferences.getBoolean(KEY_DISPATCH_SUB_TEXT_DISABLED, false);
            saleTipEnabled = preferences.getBoolean(KEY_SALE_TIP_ENABLED, false);
            cityDiscountEnabled = preferences.getBoolean(KEY_CITY_DISCOUNT_ENABLED, false);
            priceBarEnabled = preferences.getBoolean(KEY_PRICE_BAR_ENABLED, false);
            priceComponentEnabled = preferences.getBoolean(KEY_PRICE_COMPONENT_ENABLED, false);
        }
    }

    public static boolean isDispatchSubTextDisabled() {
        return dispatchSubTextDisabled;
    }

    public static boolean isSaleTipEnabled() {
        return saleTipEnabled;
    }

    public static boolean isCityDiscountEnabled() {
        return cityDiscountEnabled;
    }

    public static boolean isPriceBarEnabled() {
        return priceBarEnabled;
    }

    public static boolean isPriceComponentEnabled() {
        return priceComponentEnabled;
    }
}
