package com.meituan.android.time;

import android.content.Context;

/**
 * The app's time: the device clock corrected by the network time offset that SntpClock keeps.
 */
public class TimeProvider {

    /**
     * The offset lives in SntpClock, so there is nothing to set up for the context.
     */
    public static void init(Context context) {
    }

    public static long currentTimeMillis() {
        return SntpClock.currentTimeMillis();
    }

    /**
     * Same as currentTimeMillis.
     */
    public static long now() {
        return currentTimeMillis();
    }
}
