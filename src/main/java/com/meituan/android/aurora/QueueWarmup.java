package com.meituan.android.aurora;

import android.os.SystemClock;

/**
 * Marks the start of a drain of the startup queue.
 */
public class QueueWarmup {
    public static volatile long preparedAt;

    public static void prepare() {
        preparedAt = SystemClock.elapsedRealtime();
    }
}
