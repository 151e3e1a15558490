package com.meituan.passport.utils;

/**
 * The switch of the sign-in's performance reports: on, the host has no remote switch for it.
 */
public class PerformanceUtils {

    public static boolean isPerformanceReportEnabled() {
        return true;
    }

    /**
     * Whether the sign-in pages show their terms text (a remote switch in the tree's absence: on).
     */
    public static boolean isTermEnabled() {
        return true;
    }
}
