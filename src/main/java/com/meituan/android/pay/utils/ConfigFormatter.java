package com.meituan.android.pay.utils;

/**
 * Reads the flag strings of the pay beans ("yes"/"no" style values).
 */
public final class ConfigFormatter {

    private ConfigFormatter() {
    }

    /**
     * True when the raw value equals the expected one; a null value never matches.
     */
    public static boolean matches(String value, String expected) {
        return value != null && value.equals(expected);
    }
}
