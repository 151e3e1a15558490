package com.meituan.android.pay.utils;

/**
 * What the native pay knows of where it runs: the name of the page a step was taken on, which the
 * reports of the steps that follow go under.
 */
public final class PayEnvUtils {

    private static String pageName;

    private PayEnvUtils() {
    }

    public static void setPageName(String name) {
        pageName = name;
    }

    /** The page of the last step; null before one. */
    public static String getPageName() {
        return pageName;
    }
}
