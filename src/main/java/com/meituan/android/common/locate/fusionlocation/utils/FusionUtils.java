/*
 * Each getter converts one loosely typed feature value. A boxed Number is converted by its own
 * xxxValue method, a String is parsed, and anything else, null included, gives the caller's
 * default, so a missing key in a feature map needs no check first.
 */
package com.meituan.android.common.locate.fusionlocation.utils;

/**
 * Reads feature values of the fused location, which come as boxed numbers or strings, with a
 * default when absent or unreadable.
 */
public class FusionUtils {

    /**
     * A Number is used as it is, so an Integer 7 gives 7.0. The String "7.5" parses to 7.5, while
     * "abc" fails to parse and gives the default.
     */
    public static double getDoubleValue(Object value, double defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * Number.intValue truncates, so a Double 3.9 gives 3. The String "3.9" fails Integer.parseInt
     * and gives the default, so two forms of the same value can read differently.
     */
    public static int getIntValue(Object value, int defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static long getLongValue(Object value, long defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /** A Boolean as it is, "true"/"false" parsed; anything else gives the default. */
    public static boolean getBooleanValue(Object value, boolean defaultValue) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if ("true".equals(value)) {
            return true;
        }
        if ("false".equals(value)) {
            return false;
        }
        return defaultValue;
    }

    /**
     * Only null gives the default; any other object becomes its String.valueOf form, so the
     * Integer 5 gives "5".
     */
    public static String getStringValue(Object value, String defaultValue) {
        return value == null ? defaultValue : String.valueOf(value);
    }
}
