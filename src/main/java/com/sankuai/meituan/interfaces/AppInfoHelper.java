package com.sankuai.meituan.interfaces;

public final class AppInfoHelper {

    /**
     * Always returns an empty string.
     */
    public static String describe(AppEnvironment info) {
        // The argument is never read, so null is accepted.
        return "";
    }
}
