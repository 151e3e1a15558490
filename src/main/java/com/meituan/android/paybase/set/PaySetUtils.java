package com.meituan.android.paybase.set;

/**
 * The pay "set" (the group of pay settings the host runs with), sent along with requests and
 * statistics. Empty until the host sets one.
 */
public class PaySetUtils {

    public static String setValue = "";

    public static void setSetValue(String value) {
        setValue = value == null ? "" : value;
    }

    public static String getSetValue() {
        return setValue;
    }
}
