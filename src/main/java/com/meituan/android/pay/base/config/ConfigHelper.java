/*
 * Static helpers that take a Config and its value as a string.
 */
package com.meituan.android.pay.base.config;

public final class ConfigHelper<T> {
    public static void setValue(Config config, String value) {
    }

    public static String getValue(Config config) {
        return "";
    }
}
