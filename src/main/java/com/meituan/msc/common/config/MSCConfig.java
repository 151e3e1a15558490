package com.meituan.msc.common.config;

import java.util.Collections;
import java.util.Map;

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

    /**
     * Whether the container writes its log: ReporterLogger always does.
     */
    public static boolean isLogEnabled() {
        return true;
    }

    /**
     * Whether launches of the old container's apps skip the offline page (a rollback switch: off).
     */
    public static boolean shouldRollbackRouteBackup() {
        return false;
    }

    /**
     * The old container's apps sent to the offline page, by app id with their names; no config
     * names any, so the map is empty.
     */
    public static Map<String, String> getMMPOfflineAppNames() {
        return Collections.emptyMap();
    }

    /**
     * Whether maps may be drawn in the web page's own layer where the kernel supports it (a
     * switch: off, no config turns it on).
     */
    public static boolean isSameLayerEnabled() {
        return false;
    }
}
