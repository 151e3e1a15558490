package com.meituan.android.pay.utils;

/**
 * The second name under which the pay beans import {@link com.meituan.android.pay.util.ConfigFormatter}.
 */
public final class ConfigFormatter {

    private ConfigFormatter() {
    }

    public static boolean matches(String value, String expected) {
        return com.meituan.android.pay.util.ConfigFormatter.matches(value, expected);
    }
}
