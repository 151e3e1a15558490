package com.meituan.metrics.common;

/**
 * Names of the app states that the background-exception monitor records.
 */
public final class AppStateConstants {

    // Prefix of the states that a business starts and ends by hand.
    public static final String MANUAL_PREFIX = "manual_";
    // The app has no started activity.
    public static final String BACKGROUND = "background";
}
