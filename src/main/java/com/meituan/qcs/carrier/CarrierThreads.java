/*
 * Factory for named threads and scheduled thread pools, delegating both to one thread-management
 * library so callers get named workers.
 */
package com.meituan.qcs.carrier;

import android.support.annotation.NonNull;

import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ScheduledExecutorService;

public final class CarrierThreads {

    @NonNull
    public static ScheduledExecutorService newScheduledExecutor(@NonNull String name, int size) {
        return Jarvis.newScheduledThreadPool(name, size);
    }

    @NonNull
    public static Thread newThread(@NonNull String name, @NonNull Runnable runnable) {
        return Jarvis.newThread(name, runnable);
    }
}
