package com.meituan.android.common.locate.loader;

import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.MtLocation;

/**
 * When a location loader hands on a location, and when it stops.
 */
public interface LocationStrategy {

    void setConfig(LoadConfig config);

    LoadConfig getConfig();

    /**
     * Whether a located position is handed on now; startTime and lastDeliverTime are the loader's
     * (ms since boot, 0 before the first delivery).
     */
    boolean accept(MtLocation location, long startTime, long lastDeliverTime);

    /** Whether the loader stops after its first delivery. */
    boolean isOnce();

    /** Whether the last known location is handed on at once when the loader starts. */
    boolean useCache();

    /** Whether the network locator should keep asking while the loader waits. */
    boolean isInstant();

    /** Milliseconds after the start with nothing handed on after which the loader gives up; 0 never. */
    long getTimeout();
}
