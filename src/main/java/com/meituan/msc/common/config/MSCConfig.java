package com.meituan.msc.common.config;

/**
 * Settings of the container's screens.
 */
public class MSCConfig {

    /**
     * Alpha (0-255) of the dimmed area above a half page.
     */
    public static int getShadowAlpha() {
        return 102;
    }

    /**
     * Duration in milliseconds of a half page sliding in or out.
     */
    public static long getHalfPageAnimDuration() {
        return 300;
    }

    /**
     * How many load error codes of an app a load report carries, past the first.
     */
    public static int getMaxLoadErrorCodeCount() {
        return 5;
    }
}
